/*
 * Stand-in for Google Mobile Ads: what interstitial and rewarded ads share. An ad loads only while
 * the device reports a connected network, otherwise its load fails with a network error. A shown
 * ad is a plain full-screen dialog: it reports that it showed, and once the dialog is dismissed,
 * that it closed. An ad shows once. Answers come later, on the main thread.
 */
package com.google.android.gms.ads;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

public abstract class FullScreenAd {

    private FullScreenContentCallback callback;
    private boolean shown = false;

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    /** Answers onLoaded later when the device is online, onFailed with a network error otherwise. */
    protected static void load(Context context, final Runnable onLoaded, final LoadFailure onFailed) {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        final boolean online = info != null && info.isConnected();
        post(new Runnable() {
            @Override
            public void run() {
                if (online) {
                    onLoaded.run();
                } else {
                    onFailed.onFailed(new LoadAdError(LoadAdError.ERROR_CODE_NETWORK_ERROR));
                }
            }
        });
    }

    protected interface LoadFailure {
        void onFailed(LoadAdError error);
    }

    /** Shows the ad over the activity; whileShown runs once it is on screen. */
    protected void showOver(final Activity activity, final String label, final Runnable whileShown) {
        post(new Runnable() {
            @Override
            public void run() {
                if (shown || activity.isFinishing()) {
                    if (callback != null) {
                        callback.onAdFailedToShowFullScreenContent(new AdError(1));
                    }
                    return;
                }
                shown = true;
                Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
                TextView text = new TextView(activity);
                text.setText(label);
                text.setTextColor(Color.WHITE);
                text.setGravity(Gravity.CENTER);
                dialog.setContentView(text);
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface d) {
                        if (callback != null) {
                            callback.onAdDismissedFullScreenContent();
                        }
                    }
                });
                dialog.show();
                if (callback != null) {
                    callback.onAdShowedFullScreenContent();
                }
                if (whileShown != null) {
                    whileShown.run();
                }
            }
        });
    }
}
