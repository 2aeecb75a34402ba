package testsupport;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.android.billingclient.api.PlayAccount;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.rentanix.adlib.AdlibUUID;
import com.rentanix.adlib.dynamicad.AdlibDyShared;
import com.rentanix.adlib.platform.AdlibAdPlatform;
import com.rentanix.adserver.AdlibServer;
import com.seltadex.common.RFEnvironment;
import com.seltadex.googlebilling.RFGoogleBillingV3;
import com.tapjoy.TapjoyAccount;

import org.cocos2dx.cpp.CppGame;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/** The device and the process between tests: network, main looper, and the app's singletons. */
public final class Host {

    public static final String ADLIB_KEY = "quizschool-adlib-key";

    public static void setOnline(boolean online) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(online ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    /** Runs the main looper, its clock kept with real time, until the condition holds; fails after eight seconds. */
    public static void idleUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 8000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            step();
        }
    }

    /** Runs the main looper, its clock kept with real time, for the given time. */
    public static void idleFor(long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            step();
        }
    }

    private static void step() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        sleep(20);
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** Drops a singleton, as a new process of the app would start without it. */
    public static void dropSingleton(Class<?> type) {
        try {
            Field instance = type.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** A new run of the app: the process-wide state that one test leaves to the next is dropped. */
    public static void newRun(AdlibServer server) {
        dropSingleton(AdlibUUID.class);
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
