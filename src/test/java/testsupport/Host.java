package testsupport;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.android.billingclient.api.PlayAccount;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.rentanix.adlib.dynamicad.AdlibDyShared;
import com.rentanix.adlib.platform.AdlibAdPlatform;
import com.rentanix.adserver.AdlibServer;
import com.seltadex.common.RFEnvironment;
import com.seltadex.googlebilling.RFGoogleBillingV3;
import com.tapjoy.TapjoyAccount;

import org.cocos2dx.cpp.CppGame;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.function.BooleanSupplier;

/** The device and the process between tests: network, main looper, and the app's singletons. */
public final class Host {

    public static final String ADLIB_KEY = "quizschool-adlib-key";

    public static void setOnline(boolean online) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(online ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    /** Runs the main looper until the condition holds, failing after eight seconds. */
    public static void idleUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 8000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            sleep(20);
        }
    }

    /** Runs the main looper for the given real time. */
    public static void idleFor(long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** A new run of the app: the process-wide state that one test leaves to the next is dropped. */
    public static void newRun(AdlibServer server) {
        CppGame.clear();
        PlayAccount.clear();
        TapjoyAccount.reset();
        RFGoogleBillingV3.releaseInstence();
        RFEnvironment.GoogleADID = null;
        RFEnvironment.AndroidID = null;
        AdlibAdPlatform.getInstance().destroy();
        AdlibDyShared.getInstance().destroy();
        if (ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().destroy();
        }
        if (server != null) {
            server.addMedia(ADLIB_KEY, 20);
            com.rentanix.adlib.platform.AdlibAdConstans.CONFIG_URL = server.configUrl();
        }
        setOnline(true);
    }
}
