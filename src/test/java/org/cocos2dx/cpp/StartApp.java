/*
 * The app's start on this machine: Robolectric stands in for the Android device. It starts the
 * Adlib ad-server stand-in, points the SDK at it, launches AppActivity as Android would, lets the
 * game's start check and the ad start run, then prints the screen's views (ids, classes,
 * visibility, texts) and the Native* calls that reached the C++ game stand-in.
 * Run: mvn -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
package org.cocos2dx.cpp;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.rentanix.adlib.platform.AdlibAdConstans;
import com.rentanix.adserver.AdlibServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        AdlibServer server = new AdlibServer().start();
        server.addMedia("quizschool-adlib-key", 20);
        AdlibAdConstans.CONFIG_URL = server.configUrl();

        ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class).setup();
        AppActivity.JniAndroid_M_Authority();
        AppActivity.JniAndroidInit();
        long end = System.currentTimeMillis() + 3000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }

        System.out.println("== Screen");
        print(controller.get().getWindow().getDecorView().findViewById(android.R.id.content), "");
        System.out.println("== Calls that reached the game");
        for (String call : CppGame.calls()) {
            System.out.println(call);
        }
        controller.pause().stop().destroy();
        server.stop();
    }

    private static void print(View view, String indent) {
        String id = view.getId() == View.NO_ID ? "" : "#" + view.getResources().getResourceEntryName(view.getId()) + " ";
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        if (view instanceof WebView) {
            text = " " + shadowOf((WebView) view).getLastLoadDataWithBaseURL().data;
        }
        String visibility = view.getVisibility() == View.VISIBLE ? "visible" : view.getVisibility() == View.GONE ? "gone" : "invisible";
        System.out.println(indent + id + view.getClass().getSimpleName() + " (" + visibility + ")" + text);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }
}
