/*
 * Stand-in for the C++ game behind AppActivity's native methods: a Robolectric shadow that
 * records every Native* call with its arguments, in order, so that a run or a test can read what
 * reached the game. robolectric.properties installs it; as AppActivity's shadow it keeps the
 * activity's own Robolectric shadow.
 */
package org.cocos2dx.cpp;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

@Implements(value = AppActivity.class, isInAndroidSdk = false)
public class CppGame extends ShadowActivity {

    private static final List<String> calls = new ArrayList<String>();

    private static synchronized void record(String call) {
        calls.add(call);
    }

    /** The calls that reached the game so far, as "NativeJniName(arg, ...)". */
    public static synchronized List<String> calls() {
        return new ArrayList<String>(calls);
    }

    public static synchronized void clear() {
        calls.clear();
    }

    @Implementation
    protected static void NativeJniOnBackPressed() {
        record("NativeJniOnBackPressed()");
    }

    @Implementation
    protected static void NativeJniCocos2dxStart() {
        record("NativeJniCocos2dxStart()");
    }

    @Implementation
    protected static void NativeJniAlertDialogDone(int tag) {
        record("NativeJniAlertDialogDone(" + tag + ")");
    }

    @Implementation
    protected static void NativeJniAlertDialogCancel(int tag) {
        record("NativeJniAlertDialogCancel(" + tag + ")");
    }

    @Implementation
    protected static void NativeJniInAppCoinUpdate(String productId) {
        record("NativeJniInAppCoinUpdate(" + productId + ")");
    }

    @Implementation
    protected static void NativeJniInAppShowProgress() {
        record("NativeJniInAppShowProgress()");
    }

    @Implementation
    protected static void NativeJniInAppHideProgress() {
        record("NativeJniInAppHideProgress()");
    }

    @Implementation
    protected static void NativeJniInAppTokenGet(String[] string) {
        record("NativeJniInAppTokenGet(" + Arrays.toString(string) + ")");
    }

    @Implementation
    protected static void NativeJniOfferCoinUpdate(int coin, String CoinType) {
        record("NativeJniOfferCoinUpdate(" + coin + ", " + CoinType + ")");
    }
}
