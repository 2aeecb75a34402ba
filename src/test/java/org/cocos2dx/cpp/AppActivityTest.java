/*
 * Drives AppActivity through its static Jni* entry points under Robolectric and checks what
 * reaches the screen, the started intents, the billing and offerwall accounts, and the Native*
 * calls recorded by CppGame. One local AdlibServer serves the ad config for the whole class, and
 * Host.newRun resets the process-wide singletons before each test so that no test sees another's
 * state. Most steps post work to the main looper, so each test either idles it fully or uses
 * Host.idleUntil when an answer depends on the server and real time.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.widget.LinearLayout;

import com.android.billingclient.api.PlayAccount;
import com.dorlevik.quizschool.R;
import com.rentanix.adlib.AdlibDialogActivity;
import com.rentanix.adlib.platform.AdlibAdPlatform;
import com.rentanix.adserver.AdlibServer;
import com.seltadex.common.RFEnvironment;
import com.tapjoy.TapjoyAccount;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.util.UUID;

import testsupport.Host;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {

    /**
     * Started once per class because it is a real local server; before each test, Host.newRun
     * registers ADLIB_KEY with it again and points CONFIG_URL at it.
     */
    private static AdlibServer server;
    private ActivityController<AppActivity> controller;
    private AppActivity activity;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new AdlibServer().start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void launch() {
        // Runs before the activity is built so that setup(), which takes it through create, start
        // and resume, sees fresh process state and an online network.
        Host.newRun(server);
        controller = Robolectric.buildActivity(AppActivity.class).setup();
        activity = controller.get();
    }

    @After
    public void close() {
        // Skipped when a test has already destroyed the activity, as the banner lifecycle test
        // does.
        if (!activity.isDestroyed()) {
            controller.destroy();
        }
    }

    /**
     * The config comes from the server in real time, so the looper runs until the platform reports
     * the config for ADLIB_KEY and has a UDID; both interstitial tests wait on this before they
     * ask for an ad.
     */
    private void waitForAdlibConfig() {
        Host.idleUntil("the Adlib config", () -> AdlibAdPlatform.getInstance().isInitializedConfig(activity, Host.ADLIB_KEY)
                && AdlibAdPlatform.getInstance().getUDID() != null);
    }

    private AlertDialog latestAlert() {
        // Robolectric keeps the latest shown dialog process-wide; callers use this only after an
        // alert has been shown, so the cast holds.
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    @Test
    public void launchShowsGameFrameAboveAdsLayoutWithBannerLib() {
        LinearLayout main = activity.findViewById(R.id.llCCMainLayout);
        LinearLayout ads = activity.findViewById(R.id.llCCAdsLayout);
        // The GL surface view's parent must be child 0 of the main layout, which puts the game
        // frame first.
        assertSame(Cocos2dxGLSurfaceView.getInstance().getParent(), main.getChildAt(0));
        LinearLayout root = (LinearLayout) main.getParent();
        // Within the root, the main layout comes before the ads layout, and the ads layout holds
        // exactly one child.
        assertTrue(root.indexOfChild(main) < root.indexOfChild(ads));
        assertNotNull(activity.mAdLib);
        assertEquals(1, ads.getChildCount());
    }

    @Test
    public void startCheckOfflineShowsRetryAndExitDialog() {
        // With no active network, the start check shows the error alert and does not start the
        // game.
        Host.setOnline(false);
        AppActivity.JniAndroid_M_Authority();
        AlertDialog dialog = latestAlert();
        assertEquals("오류", shadowOf(dialog).getTitle().toString());

        // Positive retries the check: after idling, a different alert is showing because the
        // device is still offline.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog again = latestAlert();
        assertTrue(again != dialog && again.isShowing());

        // Negative kills the process, and nothing has reached the game.
        again.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
        assertTrue(CppGame.calls().isEmpty());
    }

    @Test
    public void startCheckOnlineStartsGameAndAsksNotifications() {
        // Set before the check so that RFEnvironment.AndroidID can be compared with a known value.
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4");
        AppActivity.JniAndroid_M_Authority();
        // The game start and the permission request both arrive through the looper in real time,
        // so the test waits for both instead of idling once.
        Host.idleUntil("the game start and the notification request", () -> CppGame.calls().contains("NativeJniCocos2dxStart()")
                && shadowOf(activity).getLastRequestedPermission() != null);
        assertNotNull(RFEnvironment.GoogleADID);
        assertEquals("a1b2c3d4", RFEnvironment.AndroidID);
        assertTrue(shadowOf(activity).getLastRequestedPermission().requestedPermissions[0].equals(Manifest.permission.POST_NOTIFICATIONS));
    }

    @Test
    public void adsStartIsRefusedOfflineAndLoadsAdsAndOfferwallOnline() {
        Host.setOnline(false);
        // JniAndroidInit returns false offline and true online, so the network state decides
        // whether the ads start.
        assertFalse(AppActivity.JniAndroidInit());

        Host.setOnline(true);
        assertTrue(AppActivity.JniAndroidInit());
        shadowOf(Looper.getMainLooper()).idle();
        // Once init has run, exactly one push-open intent has been handed to the offerwall, as
        // TapjoyAccount records it.
        assertEquals(1, TapjoyAccount.pushOpens().size());

        AppActivity.JniShowFullBanner();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void fullBannerWithNoAdmobAdFallsBackToAdlibInterstitial() {
        // The config must be in place before the full-banner request, so that the Adlib
        // interstitial is what opens.
        waitForAdlibConfig();
        AppActivity.JniAndroidInit();
        AppActivity.JniShowFullBanner();
        Host.idleUntil("the Adlib interstitial", () -> shadowOf(activity).peekNextStartedActivity() != null);
        // The interstitial is an AdlibDialogActivity started by intent; peek confirmed that one
        // was queued, and get takes it off the queue.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(AdlibDialogActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(started.getStringExtra("data").contains("data-prod='2'"));
    }

    @Test
    public void rewardedVideoLoadsOnResumeAndItsRewardReachesGame() {
        // Init runs while the activity is paused, and the activity is resumed afterward, so the
        // rewarded video comes from the resume path the test name describes.
        controller.pause();
        AppActivity.JniAndroidInit();
        shadowOf(Looper.getMainLooper()).idle();
        controller.resume();
        shadowOf(Looper.getMainLooper()).idle();
        // Showing offer 1 passes 10 to NativeJniOfferCoinUpdate; the dialog left behind is
        // dismissed so that the direct rewarded call must show a new one.
        AppActivity.JniShowOffer(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(CppGame.calls().contains("NativeJniOfferCoinUpdate(10, [동영상광고])"));

        ShadowDialog.getLatestDialog().dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        AppActivity.JniShowVideoADRewaredeDirect();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void inAppBeforeSetupToastsAndBuyFlowEndsUnpaid() {
        // The buy is asked for right after JniInAppInit, before the posted setup answer has run,
        // so the error toast appears at once.
        AppActivity.JniInAppInit("public-key");
        AppActivity.JniShowInApp(0);
        assertEquals("오류, 앱을 재실행 후 다시 시도해주세요.", ShadowToast.getTextOfLatestToast());

        shadowOf(Looper.getMainLooper()).idle();
        // After setup, both buys end in the billing stub's USER_CANCELED answer, so CppGame
        // records nothing.
        AppActivity.JniShowInApp(5);
        AppActivity.JniShowInApp(0);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(CppGame.calls().isEmpty());
    }

    @Test
    public void paidPurchaseIsConsumedAndReachesGame() {
        // A purchase already held is enough: after idling, the game sees the progress call and
        // then the coin update, and the consume empties the account.
        PlayAccount.placePaidPurchase("quiz_school_2", "token-1");
        AppActivity.JniInAppInit("public-key");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[NativeJniInAppShowProgress(), NativeJniInAppCoinUpdate(quiz_school_2)]", CppGame.calls().toString());
        assertEquals(0, PlayAccount.heldCount());
    }

    @Test
    public void purchaseHandledWithFailedCheckShowsDialogAndHidesProgress() {
        PlayAccount.placePaidPurchase("quiz_school_1", "token-2");
        AppActivity.JniInAppInit("public-key");
        // Runs one task at a time so the test stops right after the progress call, before the
        // purchase check is answered.
        while (!CppGame.calls().contains("NativeJniInAppShowProgress()")) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        // A check result of 0 counts as failure: an alert opens, progress is hidden, and no coins
        // reach the game.
        AppActivity.JniInAppCheckDone("quiz_school_1", 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(latestAlert()).getMessage().toString().startsWith("정품 인증 실패"));
        assertTrue(CppGame.calls().contains("NativeJniInAppHideProgress()"));
        assertFalse(CppGame.calls().contains("NativeJniInAppCoinUpdate(quiz_school_1)"));
    }

    @Test
    public void alertDialogButtonsReachGameAndEmptyPartsAreLeftOut() {
        // Each dialog's id comes back in the call for the pressed button, 7 with done and 8 with
        // cancel; an empty title does not block the dialog.
        AppActivity.JniShowAlertDialog("알림", "내용", "확인", "취소", 7);
        latestAlert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppActivity.JniShowAlertDialog("", "내용", "확인", "취소", 8);
        latestAlert().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[NativeJniAlertDialogDone(7), NativeJniAlertDialogCancel(8)]", CppGame.calls().toString());

        // An empty cancel label leaves the negative button hidden, and an empty title reads back
        // as empty.
        AppActivity.JniShowAlertDialog("", "내용", "확인", "", 9);
        assertEquals("", String.valueOf(shadowOf(latestAlert()).getTitle()));
        assertFalse(latestAlert().getButton(DialogInterface.BUTTON_NEGATIVE).isShown());

        AppActivity.JniShowToast("토스트");
        assertEquals("토스트", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void noticeWebWithoutBrowserToasts() {
        // checkActivities(true) makes startActivity fail when no activity resolves the intent, so
        // the notice page finds no browser and shows the toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        AppActivity.JniShowNoticeWeb();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("사용 가능한 웹브라우저가 없습니다.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void marketLinksOpenOnlyWhereAnActivityTakesThem() {
        AppActivity.JniShowAndroidMarket("com.example.game");
        assertNull(shadowOf(activity).getNextStartedActivity());

        Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.example.game"));
        ResolveInfo store = new ResolveInfo();
        store.activityInfo = new android.content.pm.ActivityInfo();
        store.activityInfo.packageName = "com.android.vending";
        store.activityInfo.name = "Store";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(market, store);
        AppActivity.JniShowAndroidMarket("com.example.game");
        assertEquals(market.getData(), shadowOf(activity).getNextStartedActivity().getData());

        // A plain link URL starts nothing here, since only the market intent has a registered
        // activity.
        AppActivity.JniShowAndroidMarketLinkUrl("https://link.example/page");
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void deviceFacts() {
        assertEquals("com.dorlevik.quizschool", AppActivity.JniGetPackageName());
        assertEquals("100", AppActivity.JniGetVersion());

        RFEnvironment.GoogleADID = "ad-id";
        String member = AppActivity.JniGetMemberID();
        // The member id is the name-based UUID of the advertising id's bytes, and it stays fixed
        // after the first call even when GoogleADID changes.
        assertEquals(UUID.nameUUIDFromBytes("ad-id".getBytes()).toString(), member);
        RFEnvironment.GoogleADID = "other";
        assertEquals(member, AppActivity.JniGetMemberID());
    }

    @Test
    public void bannerShowsExchangeAdAndLifecycleReachesBannerLib() {
        AppActivity.JniShowAdBanner(true);
        LinearLayout ads = activity.findViewById(R.id.llCCAdsLayout);
        android.widget.FrameLayout container = (android.widget.FrameLayout) ads.getChildAt(0);
        // The exchange banner comes from the server, so the test waits in real time until the
        // frame holds one WebView.
        Host.idleUntil("the exchange banner", () -> container.getChildCount() == 1);
        assertTrue(container.getChildAt(0) instanceof android.webkit.WebView);

        // Taking the activity to destroyed empties the banner frame, which shows that the
        // lifecycle reaches the banner.
        controller.pause().stop().destroy();
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void backKeyReachesGameAndAppExitEndsProcess() {
        // Back is handed to the game as a single NativeJniOnBackPressed call.
        activity.onBackPressed();
        assertEquals("[NativeJniOnBackPressed()]", CppGame.calls().toString());

        // The exit is delayed: the process is still alive right after the call and is killed once
        // 100 ms of looper time have run.
        AppActivity.JniAppExit();
        assertFalse(ShadowProcess.wasKilled(android.os.Process.myPid()));
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }

    @Test
    public void exitFullBannerExitsOnceClosed() {
        waitForAdlibConfig();
        AppActivity.ExitShowFullBanner();
        Host.idleUntil("the Adlib interstitial", () -> shadowOf(activity).peekNextStartedActivity() != null);
        // The started intent is built into a real AdlibDialogActivity, so closing it can be driven
        // like a user would.
        AdlibDialogActivity ad = Robolectric.buildActivity(AdlibDialogActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        assertFalse(ShadowProcess.wasKilled(android.os.Process.myPid()));

        // Back closes the ad, and after 100 ms of looper time the ad is finishing and the process
        // has been killed.
        ad.onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        assertTrue(ad.isFinishing());
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }

    @Test
    public void offerwallPointsReachGameOnceAndPushHandlerGetsIntents() {
        AppActivity.JniAndroidInit();
        shadowOf(Looper.getMainLooper()).idle();
        // Thirty credited points reach the game exactly once; the second check finds nothing new
        // to report.
        TapjoyAccount.credit(30);
        AppActivity.JniOfferWallPointCheck();
        shadowOf(Looper.getMainLooper()).idle();
        AppActivity.JniOfferWallPointCheck();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[NativeJniOfferCoinUpdate(30, [Tapjoy])]", CppGame.calls().toString());

        // Stop clears the offerwall's session activity and start sets it back to this activity; a
        // new intent goes on to the push handler.
        controller.stop();
        assertNull(TapjoyAccount.sessionActivity());
        controller.start();
        assertSame(activity, TapjoyAccount.sessionActivity());
        Intent push = new Intent("push");
        controller.newIntent(push);
        assertSame(push, TapjoyAccount.pushOpens().get(TapjoyAccount.pushOpens().size() - 1));
    }
}
