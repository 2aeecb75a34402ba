/*
 * Manages one Google Mobile Ads interstitial for an activity. Loading starts in the constructor. A
 * non-null mInterstitialAd means an ad is ready to show. When the ad is dismissed, the field is
 * cleared, onClose is reported and the next ad is loaded. A failed show clears the field and
 * reports onShowFail without starting a new load. Every listener call is skipped while no listener
 * is set.
 */
package com.seltadex.common.ads;

import android.app.Activity;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

// 애드몹 전면광고: 생성시 로드, 닫히면 다음 광고 로드
public class RFAdmobFullBanner {

    private static final String AD_UNIT_ID = "ca-app-pub-3940256099942544/1033173712";

    private Activity mActivity;
    private InterstitialAd mInterstitialAd = null;
    private OnRFAdmobFullBannerListener mOnRFAdmobFullBannerListener = null;

    /**
     * onShowFail covers both show() without a ready ad and a failure inside the SDK.
     */
    public interface OnRFAdmobFullBannerListener {
        void onAdLoaded();
        void onAdFailedToLoad();
        void onShowFail();
        void onClose();
    }

    public RFAdmobFullBanner(Activity activity) {
        mActivity = activity;
        load();
    }

    public void setOnRFAdmobFullBannerListener(OnRFAdmobFullBannerListener listener) {
        mOnRFAdmobFullBannerListener = listener;
    }

    private void load() {
        InterstitialAd.load(mActivity, AD_UNIT_ID, new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd interstitialAd) {
                mInterstitialAd = interstitialAd;
                // The dismiss and show-failure callbacks are attached to each ad as it loads,
                // before it can be shown.
                mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        mInterstitialAd = null;
                        if (mOnRFAdmobFullBannerListener != null) {
                            mOnRFAdmobFullBannerListener.onClose();
                        }
                        // Loading again after a dismissal keeps one ad ready for the next show().
                        load();
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        // No reload starts here, so later show() calls report onShowFail until an
                        // ad loads again.
                        mInterstitialAd = null;
                        if (mOnRFAdmobFullBannerListener != null) {
                            mOnRFAdmobFullBannerListener.onShowFail();
                        }
                    }
                });
                if (mOnRFAdmobFullBannerListener != null) {
                    mOnRFAdmobFullBannerListener.onAdLoaded();
                }
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                mInterstitialAd = null;
                if (mOnRFAdmobFullBannerListener != null) {
                    mOnRFAdmobFullBannerListener.onAdFailedToLoad();
                }
            }
        });
    }

    public void show() {
        // Without a ready ad, the listener hears onShowFail at once and nothing is shown.
        if (mInterstitialAd == null) {
            if (mOnRFAdmobFullBannerListener != null) {
                mOnRFAdmobFullBannerListener.onShowFail();
            }
            return;
        }
        mInterstitialAd.show(mActivity);
    }
}
