/*
 * Robolectric tests that drive the ad library's managers, its platform singleton and its utilities
 * against a local AdlibServer started once for the class. Each test begins with Host.newRun and a
 * fresh activity. It then waits through Host.idleUntil for asynchronous results, which arrive
 * either as Messages captured by the recorder handler or as adm strings and error codes collected
 * by an Outcome listener. Several tests count server hits on a path before and after a call, to
 * prove that an answer came from a cache or a held-off failure rather than from the network.
 */
package com.rentanix.adlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;

import com.rentanix.adlib.dynamicad.AdlibDyListener;
import com.rentanix.adlib.dynamicad.AdlibDyManager;
import com.rentanix.adlib.dynamicad.layout.AdlibDynamicView;
import com.rentanix.adlib.exad.AdlibExListener;
import com.rentanix.adlib.exad.AdlibExManager;
import com.rentanix.adlib.platform.AdlibAdConstans;
import com.rentanix.adlib.platform.AdlibAdPlatform;
import com.rentanix.adlib.platform.dynamic.AdlibAdDynamicRequest;
import com.rentanix.adlib.util.CryptUtil;
import com.rentanix.adlib.util.DownloadUtil;
import com.rentanix.adlib.util.HttpUtil;
import com.rentanix.adserver.AdlibServer;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import testsupport.Host;

@RunWith(RobolectricTestRunner.class)
public class AdlibSdkTest {

    private static final String KEY = Host.ADLIB_KEY;
    private static AdlibServer server;
    private Activity activity;
    /**
     * Each message is stored as a copy made with Message.obtain, because the looper recycles the
     * original once handleMessage returns, which would clear its what and obj.
     */
    private final List<Message> messages = new ArrayList<Message>();
    /**
     * Bound to the main looper, so recorded messages appear only after a test idles that looper.
     */
    private final Handler recorder = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            messages.add(Message.obtain(msg));
        }
    };

    @BeforeClass
    public static void startServer() throws Exception {
        // Started once for the whole class and stopped in stopServer; newRun registers KEY on it
        // again before each test.
        server = new AdlibServer().start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void newRun() {
        Host.newRun(server);
        server.addMedia(KEY, 1);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Returns the manager only once the platform reports the key's config initialized and a UDID
     * exists, so tests built on it do not race the config fetch.
     */
    private AdlibManager managerWithConfig(String key) {
        AdlibManager manager = new AdlibManager(key);
        manager.onCreate(activity);
        Host.idleUntil("the config", () -> AdlibAdPlatform.getInstance().isInitializedConfig(activity, key)
                && AdlibAdPlatform.getInstance().getUDID() != null);
        return manager;
    }

    /**
     * Reduces the recorded messages to their what codes, so a test can compare the whole sequence
     * as one string such as "[1]".
     */
    private List<Integer> whats() {
        List<Integer> whats = new ArrayList<Integer>();
        for (Message message : messages) {
            whats.add(message.what);
        }
        return whats;
    }

    /** Records what an exchange or dynamic request hands its listener: the adm, or the error code. */
    private static class Outcome implements AdlibExListener, AdlibDyListener {
        /**
         * In call order, each entry is either an adm string or an error code as text, so a
         * sequence like "[200, 201]" can be compared directly.
         */
        final List<String> results = new ArrayList<String>();

        @Override
        public void onAdsLoaded(JSONObject data) {
            results.add(data.optJSONObject("ad").optString("adm"));
        }

        @Override
        public void onError(int errorCode) {
            results.add(String.valueOf(errorCode));
        }
    }

    @Test
    public void basicManagerConfigIsFetchedCachedAndReused() {
        new AdlibManagerBasic(KEY, recorder).onCreate(activity);
        Host.idleUntil("the config answer", () -> !messages.isEmpty());
        assertEquals(2, messages.get(0).what);
        assertTrue(AdlibAdPlatform.getInstance().getAdConfig().getSmart_url().startsWith(server.baseUrl()));

        // The second onCreate must reuse the cached config: it must report what 2 again without
        // raising the config hit count.
        int requests = server.hits(AdlibServer.CONFIG_PATH);
        new AdlibManagerBasic(KEY, recorder).onCreate(activity);
        Host.idleUntil("the cached config", () -> messages.size() == 2);
        assertEquals(2, messages.get(1).what);
        assertEquals(requests, server.hits(AdlibServer.CONFIG_PATH));
    }

    @Test
    public void managersRetryOnceOnEmptyAnswerThenReportsError() {
        int requests = server.hits(AdlibServer.CONFIG_PATH);
        new AdlibManagerBasic("unknown-key", recorder).onCreate(activity);
        Host.idleUntil("the config answer", () -> !messages.isEmpty());
        // The extra idle gives any further message time to arrive, so a lone "[1]" shows the retry
        // happens silently and the error is reported once.
        Host.idleFor(200);
        assertEquals("[1]", whats().toString());
        // Plus 2 means the first request and exactly one retry for the unknown key.
        assertEquals(requests + 2, server.hits(AdlibServer.CONFIG_PATH));

        int appRequests = server.hits(AdlibServer.CONFIG_PATH);
        AdlibManager appManager = new AdlibManager("unknown-app-key");
        appManager.onCreate(activity);
        // AdlibManager has no handler to record, so the test waits for the second config hit as
        // proof of its single retry.
        Host.idleUntil("the config retry", () -> server.hits(AdlibServer.CONFIG_PATH) == appRequests + 2);
        appManager.onDestroy(activity);

        messages.clear();
        // Port 1 on loopback refuses the connection, which covers the network-error path rather
        // than the empty-answer path. The new key has no cached config to fall back on.
        AdlibAdConstans.CONFIG_URL = "http://127.0.0.1:1/ad/config/init";
        new AdlibManagerBasic("other-key", recorder).onCreate(activity);
        Host.idleUntil("the config error", () -> !messages.isEmpty());
        assertEquals(1, messages.get(0).what);
    }

    @Test
    public void uuidIsKeptFromRunToRunAndLandingUrlsUseTheConfig() throws Exception {
        managerWithConfig(KEY);
        String uuid = AdlibUUID.getInstance().getRandomUUID();
        // The UUID must survive both dropping the singleton and clearing the com.adlibr
        // preferences, so checkUUID has to get it back from somewhere other than those
        // preferences.
        assertEquals(32, uuid.length());
        Host.dropSingleton(AdlibUUID.class);
        activity.getSharedPreferences("com.adlibr", 0).edit().clear().commit();
        AdlibUUID.getInstance().checkUUID(activity);
        assertEquals(uuid, AdlibUUID.getInstance().getRandomUUID());

        String params = AdlibAdPlatform.getInstance().getCommonParams(activity).build().getEncodedQuery();
        assertTrue(params.contains("udid=" + AdlibAdPlatform.getInstance().getUDID()));
        assertTrue(params.contains("ver=" + AdlibAdConstans.ADLIB_SDK_VERSION) && params.contains("bn=com.dorlevik.quizschool"));
        // The landing URL must start with the server's click path and end with the target
        // percent-encoded: "/" becomes %2F, "?" becomes %3F and "=" becomes %3D.
        String landing = AdlibAdPlatform.getInstance().getLandingUrl(activity, "https://shop.example/item?id=1", KEY, 1, 2, 3);
        assertTrue(landing.startsWith(server.baseUrl() + "/ad/click?key=" + KEY));
        assertTrue(landing.endsWith("&landing=https%3A%2F%2Fshop.example%2Fitem%3Fid%3D1"));
    }

    @Test
    public void exchangeRequestsHandTheServersAdToTheListener() {
        managerWithConfig(KEY);
        AdlibExManager exManager = new AdlibExManager(activity, KEY);
        Outcome outcome = new Outcome();
        exManager.setExAdListener(outcome);
        exManager.requestBannerAd();
        exManager.requestHalfBannerAd();
        exManager.requestInterstitialAd();
        exManager.requestDynamicBanner(320, 50);
        // Each of the four requests must produce exactly one listener call. The order of results
        // is not checked, only their contents.
        Host.idleUntil("four ads", () -> outcome.results.size() == 4);
        String all = outcome.results.toString();
        assertTrue(all.contains("data-prod='1' style='width:0px") && all.contains("data-prod='3'") && all.contains("data-prod='2'"));
        // The dynamic banner's requested 320 by 50 size must appear in its markup, while the plain
        // banner carries width:0px.
        assertTrue(all.contains("data-prod='1' style='width:320px;height:50px'"));
    }

    @Test
    public void exchangeFailuresAreHeldOff() throws Exception {
        managerWithConfig(KEY);
        // Marking the config of no-ads-key as initialized lets the exchange manager request ads
        // for it without a config fetch.
        AdlibAdPlatform.getInstance().setMediaConfigBoolean(activity, "config_initialized", "no-ads-key", true);
        AdlibExManager exManager = new AdlibExManager(activity, "no-ads-key");
        Outcome outcome = new Outcome();
        exManager.setExAdListener(outcome);
        exManager.requestBannerAd();
        Host.idleUntil("no ad", () -> outcome.results.size() == 1);
        int requests = server.hits(AdlibServer.AD_PATH);
        exManager.requestBannerAd();
        // The first failure reports 200. The immediate repeat reports 201 at once, with no new hit
        // on AD_PATH.
        assertEquals("[200, 201]", outcome.results.toString());
        assertEquals(requests, server.hits(AdlibServer.AD_PATH));

        // A second server is started, its config for gone-key loaded, and the server stopped, so
        // later requests for that key fail with 300 instead of a no-ad answer.
        AdlibServer gone = new AdlibServer().start();
        Host.newRun(gone);
        gone.addMedia("gone-key", 1);
        managerWithConfig("gone-key");
        gone.stop();
        Outcome offline = new Outcome();
        AdlibExManager unreachable = new AdlibExManager(activity, "gone-key");
        unreachable.setExAdListener(offline);
        unreachable.requestHalfBannerAd();
        Host.idleUntil("network error", () -> offline.results.size() == 1);
        unreachable.requestHalfBannerAd();
        assertEquals("[300, 201]", offline.results.toString());

        Outcome dynamic = new Outcome();
        AdlibDyManager dyManager = new AdlibDyManager(activity, "gone-key");
        dyManager.setDyAdListener(dynamic);
        dyManager.requestDynamicAd(1, 320, 50);
        Host.idleUntil("dynamic network error", () -> dynamic.results.size() == 1);
        dyManager.requestDynamicAd(1, 320, 50);
        // Unlike the exchange manager, the dynamic manager reports 300 again on the repeat instead
        // of 201.
        assertEquals("[300, 300]", dynamic.results.toString());

        // The cached request URL points at the image path, so the answer cannot be read as an ad
        // and the first request fails with 400.
        JSONObject brokenConfig = new JSONObject().put("xsmart", new JSONObject().put("request_url", server.baseUrl() + AdlibServer.IMAGE_PATH));
        AdlibAdPlatform.getInstance().setCacheConfig(activity, brokenConfig, "broken-key", null);
        Outcome unreadable = new Outcome();
        AdlibExManager broken = new AdlibExManager(activity, "broken-key");
        broken.setExAdListener(unreadable);
        broken.requestInterstitialAd();
        Host.idleUntil("unreadable answer", () -> unreadable.results.size() == 1);
        broken.requestInterstitialAd();
        assertEquals("[400, 201]", unreadable.results.toString());
    }

    @Test
    public void httpDownloadAndCryptUtilities() throws Exception {
        // The same POST runs asynchronously, delivering DID_SUCCEED with the body in obj, and then
        // synchronously; the two bodies must match.
        new HttpUtil(recorder).asyncExecute(server.configUrl(), new android.net.Uri.Builder().appendQueryParameter("key", KEY), HttpUtil.Method.POST);
        Host.idleUntil("the response", () -> whats().contains(HttpUtil.DID_SUCCEED));
        String async = (String) messages.get(whats().indexOf(HttpUtil.DID_SUCCEED)).obj;
        assertTrue(async.contains("\"xschedule\""));
        assertEquals(async, HttpUtil.syncExecute(server.configUrl(), new android.net.Uri.Builder().appendQueryParameter("key", KEY), HttpUtil.Method.POST));

        messages.clear();
        File saved = new File(activity.getCacheDir(), "ad.png");
        DownloadUtil download = new DownloadUtil();
        download.downloadDialog(server.baseUrl() + AdlibServer.IMAGE_PATH, saved.getPath(), recorder);
        Host.idleUntil("the first download", () -> messages.size() == 1);
        // The missing file must report DIALOG_LOADING_FAILED and the image must report
        // DIALOG_LOADING_SUCCESS. The order of the two messages is not asserted.
        download.downloadDialog(server.baseUrl() + "/missing.png", new File(activity.getCacheDir(), "no.png").getPath(), recorder);
        Host.idleUntil("the second download", () -> messages.size() == 2);
        assertTrue(whats().contains(AdlibAdConstans.DIALOG_LOADING_SUCCESS) && whats().contains(AdlibAdConstans.DIALOG_LOADING_FAILED));
        assertTrue(saved.length() > 0);

        // Only two things are checked: the ciphertext differs from the input, and decrypting it
        // gives the input back.
        String secret = CryptUtil.encrypt("udid=1234&key=abc");
        assertNotEquals("udid=1234&key=abc", secret);
        assertEquals("udid=1234&key=abc", CryptUtil.decrypt(secret));
    }

    @Test
    public void bannerScheduleShowsExchangeBannersInTurnAndSkipsUnknownNetworks() {
        AdlibManager manager = managerWithConfig(KEY);
        // Entry 99 is an unknown network and must be skipped, so the first banner comes from entry
        // 7. The second wait requires a different WebView to replace the first.
        manager.parsingSchedule("{\"list\":[{\"id\":\"99\",\"sec\":60},{\"id\":\"7\",\"sec\":1}]}");
        FrameLayout container = new FrameLayout(activity);
        manager.setAdsContainer(container);
        manager.onResume(activity);
        Host.idleUntil("the first banner", () -> container.getChildCount() == 1);
        WebView first = (WebView) container.getChildAt(0);
        assertTrue(shadowOf(first).getLastLoadDataWithBaseURL().data.contains("data-prod='1'"));
        Host.idleUntil("the next banner", () -> container.getChildCount() == 1 && container.getChildAt(0) != first);

        // Pause and destroy must leave th null, and resume must set it. Destroy must also remove
        // the banner from the container.
        manager.onPause(activity);
        assertNull(manager.th);
        manager.onResume(activity);
        assertNotNull(manager.th);
        manager.onDestroy(activity);
        assertNull(manager.th);
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void simpleManagerPreloadsAnInterstitialValidForTenMinutes() throws Exception {
        AdlibManagerSimple manager = new AdlibManagerSimple(KEY);
        manager.onCreate(activity);
        manager.checkCurrentSchedule();
        // The first schedule entry must be id 7 even before the config wait below.
        assertEquals("7", manager.listSchedule.get(0).id);
        Host.idleUntil("the config", () -> AdlibAdPlatform.getInstance().isInitializedConfig(activity, KEY) && AdlibAdPlatform.getInstance().getUDID() != null);

        manager.requestInterstitial(recorder);
        Host.idleUntil("the preload", () -> !messages.isEmpty());
        assertEquals("ADLIBr", messages.get(0).obj);
        assertTrue(manager.isLoadedInterstitial());
        // Backdating adDate by 11 minutes moves the preload past its ten-minute validity, so
        // isLoadedInterstitial must turn false.
        manager.preInterstitialObj.put("adDate", System.currentTimeMillis() - 11 * 60 * 1000);
        assertFalse(manager.isLoadedInterstitial());

        manager.requestInterstitial(recorder);
        Host.idleUntil("the second preload", () -> messages.size() == 2);
        // Showing starts AdlibDialogActivity with preload and isFull set and uses up the preloaded
        // ad, so the loaded check afterwards is false.
        manager.showInterstitial();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(AdlibDialogActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(started.getBooleanExtra("preload", false) && started.getBooleanExtra("isFull", false));
        assertFalse(manager.isLoadedInterstitial());
    }

    @Test
    public void dialogActivityShowsTheAdHoldsTheBackKeyAndReportsItsClose() throws Exception {
        // The activity reports its close to the handler registered under the amc value in its
        // extras, here the recorder under amc-1.
        AdlibAdPlatform.getInstance().addInterstitialHandler("amc-1", recorder);
        Bundle args = new Bundle();
        args.putString("amc", "amc-1");
        args.putBoolean("isFull", true);
        args.putInt("backSec", 1500);
        args.putString("data", new JSONObject().put("ad", new JSONObject().put("adm", "<b>ad</b>")).toString());
        AdlibDialogActivity ad = Robolectric.buildActivity(AdlibDialogActivity.class, new Intent().putExtras(args)).setup().get();
        // The child indexes show the root holding the WebView first and the close button second.
        FrameLayout root = (FrameLayout) ((FrameLayout) ad.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("<b>ad</b>", shadowOf((WebView) root.getChildAt(0)).getLastLoadDataWithBaseURL().data);

        // With backSec set, back is ignored and the activity keeps running. The close button
        // finishes it and sends what 2 to the handler.
        ad.onBackPressed();
        assertFalse(ad.isFinishing());
        ((Button) root.getChildAt(1)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ad.isFinishing());
        assertEquals("[2]", whats().toString());

        // Without backSec and with an expTime of 300, the dialog must finish by itself after 300
        // ms of looper time.
        args.putLong("expTime", 300);
        args.remove("backSec");
        AdlibDialogActivity timed = Robolectric.buildActivity(AdlibDialogActivity.class, new Intent().putExtras(args)).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300));
        assertTrue(timed.isFinishing());
    }

    @Test
    public void platformShowsOneStartAndOneEndAdForTheFirstManager() {
        AdlibManager manager = managerWithConfig(KEY);
        AdlibAdPlatform platform = AdlibAdPlatform.getInstance();
        platform.showStartInterstitialAd(manager, activity);
        Host.idleUntil("the start interstitial", () -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals("@start", shadowOf(activity).getNextStartedActivity().getStringExtra("position"));
        // A second start request for the same manager must start nothing, so only one start ad is
        // shown.
        platform.showStartDialog(manager, activity);
        Host.idleFor(300);
        assertNull(shadowOf(activity).getNextStartedActivity());

        // The activity is finished before the end dialog, as it would be when an app exits. The
        // exit dialog must carry type dialog and position @exit.
        activity.finish();
        platform.showEndDialog(manager, activity);
        Host.idleUntil("the exit dialog", () -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent exitDialog = shadowOf(activity).getNextStartedActivity();
        assertEquals("dialog", exitDialog.getStringExtra("type"));
        assertEquals("@exit", exitDialog.getStringExtra("position"));
        platform.showEndInterstitialAd(manager, activity);
        // After the end interstitial, getInstance must return a new object, so the old platform
        // singleton has been dropped.
        assertNotSame(platform, AdlibAdPlatform.getInstance());
    }

    @Test
    public void dailyFrequencyAllowsOneInterstitialADay() throws Exception {
        AdlibManager manager = managerWithConfig(KEY);
        AdlibAdPlatform platform = AdlibAdPlatform.getInstance();
        // Caching this config replaces the platform's AdConfig, as the banner and half getters
        // then show.
        platform.setCacheConfig(activity, new JSONObject().put("xschedule", new JSONObject().put("inters_daily_freq", "Y")
                .put("banner_use", 80).put("half_use", 30)), KEY, manager);
        assertEquals(80, platform.getAdConfig().getBanner_use());
        assertEquals(30, platform.getAdConfig().getHalf_use());
        platform.addInterstitialHandler(manager.toString(), recorder);
        // The first availability check uses up the day's one interstitial, so the second check is
        // false.
        assertTrue(manager.isAvailableInters());
        assertFalse(manager.isAvailableInters());

        platform.showStartInterstitialAd(manager, activity);
        Host.idleFor(600);
        // The blocked start ad sends what -1 with obj DAILY to the handler registered under
        // manager.toString(), and starts no activity.
        assertEquals("[-1]", whats().toString());
        assertEquals("DAILY", messages.get(0).obj);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void dynamicAdsFillTheirViewsAndFailWithoutKey() {
        AdlibManager manager = managerWithConfig(KEY);
        // A dynamic request posts what 1 with the filled AdlibDynamicView as obj, and its WebView
        // markup carries the requested 320 by 100 size.
        new AdlibAdDynamicRequest(activity, manager, 1, 320, 100, false).query(recorder);
        Host.idleUntil("the dynamic view", () -> !messages.isEmpty());
        AdlibDynamicView view = (AdlibDynamicView) messages.get(0).obj;
        assertEquals(1, messages.get(0).what);
        assertTrue(shadowOf((WebView) view.getChildAt(0)).getLastLoadDataWithBaseURL().data.contains("width:320px;height:100px"));

        AdlibImageAdView image = new AdlibImageAdView(activity);
        final List<String> heard = new ArrayList<String>();
        AdlibAdListener listener = new AdlibAdListener() {
            public void onReceiveAd() {
                heard.add("received");
            }

            public void onFailedToReceiveAd() {
                heard.add("failed");
            }
        };
        messages.clear();
        AdlibAdDynamicRequest request = new AdlibAdDynamicRequest(activity, manager, 2, 300, 250, false);
        // The image query and the handler query on one request must both complete: the image gets
        // a background and a drawable, and onReceiveAd fires once.
        request.query(image, listener);
        Host.idleUntil("the image result", () -> image.getBackground() != null);
        request.query(recorder);
        Host.idleUntil("the image ad and the next query's view", () -> !heard.isEmpty() && !messages.isEmpty());
        assertEquals("[received]", heard.toString());
        assertTrue(image.isLoaded() && image.getDrawable() != null);

        messages.clear();
        heard.clear();
        // A manager with a null key fails every query. Handler queries report what -1 with obj
        // ADLIBr, and image queries call onFailedToReceiveAd once per call.
        AdlibAdDynamicRequest noKey = new AdlibAdDynamicRequest(activity, new AdlibManager(null), 1, 320, 100, false);
        noKey.query(image, listener);
        noKey.query(recorder);
        noKey.query(image, listener);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, messages.size());
        assertEquals(-1, messages.get(0).what);
        assertEquals("ADLIBr", messages.get(0).obj);
        assertEquals("[failed, failed]", heard.toString());
    }
}
