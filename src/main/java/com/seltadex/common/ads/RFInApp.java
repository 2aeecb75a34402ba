/*
 * Wires the billing helper to an app-level listener: init gets the shared RFGoogleBillingV3
 * instance and registers one adapter that forwards each billing callback to whatever
 * OnRFInAppListener is current. The listener is a static field read only when a callback fires, so
 * setOnRFInAppListener works whether it is called before or after init, and a later call redirects
 * the callbacks that follow. With no listener set, callbacks are dropped without error. Setup
 * success only goes to the log and has no counterpart on the app-facing interface.
 */
package com.seltadex.common.ads;

import android.app.Activity;

import com.seltadex.common.RFLog;
import com.seltadex.googlebilling.RFGoogleBillingV3;

// 인앱결제: RFGoogleBillingV3 의 결과를 OnRFInAppListener 로 전달
public class RFInApp {

    /**
     * Public, and assigned only in init, so it is null until init has run.
     */
    public static RFGoogleBillingV3 mRFGoogleBillingV3 = null;
    private static OnRFInAppListener mOnRFInAppListener = null;

    public interface OnRFInAppListener {
        void onSuccess(String productId);
        void onError(int response);
        void onTokenGet(String[] string);
        void onLoading();
        void onNoHackingCheckCoinUp(String mProductId, int mArrayIndex);
    }

    public static void init(Activity activity, String publicKey) {
        mRFGoogleBillingV3 = RFGoogleBillingV3.getInstence(activity);
        mRFGoogleBillingV3.setOnRFGoogleBillingV3Listener(new RFGoogleBillingV3.OnRFGoogleBillingV3Listener() {
            @Override
            public void onError(int errorCode) {
                if (mOnRFInAppListener != null) {
                    mOnRFInAppListener.onError(errorCode);
                }
            }

            @Override
            public void onLoading() {
                if (mOnRFInAppListener != null) {
                    mOnRFInAppListener.onLoading();
                }
            }

            @Override
            public void onNoHackingCheckCoinUp(String skuId, int coinCount) {
                if (mOnRFInAppListener != null) {
                    mOnRFInAppListener.onNoHackingCheckCoinUp(skuId, coinCount);
                }
            }

            @Override
            public void onSetupSuccess() {
                RFLog.writeLog("InApp setup success");
            }

            @Override
            public void onSuccess(String skuId) {
                if (mOnRFInAppListener != null) {
                    mOnRFInAppListener.onSuccess(skuId);
                }
            }

            @Override
            public void onTokenGet(String[] tokens) {
                if (mOnRFInAppListener != null) {
                    mOnRFInAppListener.onTokenGet(tokens);
                }
            }
        });
    }

    public static void setOnRFInAppListener(OnRFInAppListener listener) {
        mOnRFInAppListener = listener;
    }
}
