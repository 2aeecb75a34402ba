/*
 * Singleton that keeps at most one Google Mobile Ads rewarded video ready. mIsLoading stops
 * duplicate loads. While paused, load requests only set mIsLoadPending, and onResume() then runs
 * that load with the last activity given. show() hands the ad out once and clears the field.
 * Dismissal and show failure both start the next load. The reward reaches the listener as
 * onRewardedDirect or onRewarded(amount), depending on which show method was called. init() resets
 * every flag and the stored activity.
 */
package com.seltadex.common.ads;

import android.app.Activity;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

// 애드몹 보상형 동영상광고: 닫히면 다음 광고 로드, 일시정지 중 요청된 로드는 재개시 실행
public class RFAdmobRewardedVideo {

    private static final String AD_UNIT_ID = "ca-app-pub-3940256099942544/5224354917";

    private static RFAdmobRewardedVideo mInstance = null;

    private Activity mActivity = null;
    private RewardedAd mRewardedAd = null;
    private boolean mIsLoading = false;
    private boolean mIsPaused = false;
    private boolean mIsLoadPending = false;
    private OnRFAdmobRewardedVideoListener mOnRFAdmobRewardedVideoListener = null;

    public interface OnRFAdmobRewardedVideoListener {
        void onRewardedDirect();
        /**
         * Receives the amount from the SDK's reward item.
         */
        void onRewarded(int amount);
        /**
         * Called only by show() when no ad is ready; load callbacks never notify the listener.
         */
        void onFailLoad();
        /**
         * Receives the SDK's AdError code.
         */
        void onFail(int what);
        void onClose();
    }

    public static RFAdmobRewardedVideo getInstance() {
        if (mInstance == null) {
            mInstance = new RFAdmobRewardedVideo();
        }
        return mInstance;
    }

    public void init(Activity activity) {
        mActivity = activity;
        mRewardedAd = null;
        mIsLoading = false;
        mIsPaused = false;
        mIsLoadPending = false;
    }

    public void setOnRFAdmobRewardedVideoListener(OnRFAdmobRewardedVideoListener listener) {
        mOnRFAdmobRewardedVideoListener = listener;
    }

    public void loadRewardedVideoAd(Activity activity) {
        // The activity is stored even when the load is deferred, so onResume() loads with the most
        // recent one.
        mActivity = activity;
        // The pause check comes first. While paused, a call marks the load as pending even if an
        // ad is already ready, and after resume that call returns early.
        if (mIsPaused) {
            mIsLoadPending = true;
            return;
        }
        // At most one load runs at a time, and no load starts while an ad is ready.
        if (mRewardedAd != null || mIsLoading) {
            return;
        }
        mIsLoading = true;
        RewardedAd.load(activity, AD_UNIT_ID, new AdRequest.Builder().build(), new RewardedAdLoadCallback() {
            @Override
            public void onAdLoaded(RewardedAd rewardedAd) {
                mIsLoading = false;
                mRewardedAd = rewardedAd;
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                mIsLoading = false;
                // After a failure nothing retries until the next loadRewardedVideoAd() call, such
                // as a show() without an ad.
                mRewardedAd = null;
            }
        });
    }

    public void showRewardedVideo(Activity activity) {
        show(activity, false);
    }

    public void showRewardedVideoDirect(Activity activity) {
        show(activity, true);
    }

    private void show(final Activity activity, final boolean isDirect) {
        // Without a ready ad, onFailLoad is reported and a load starts, or is deferred if paused.
        if (mRewardedAd == null) {
            if (mOnRFAdmobRewardedVideoListener != null) {
                mOnRFAdmobRewardedVideoListener.onFailLoad();
            }
            loadRewardedVideoAd(activity);
            return;
        }
        RewardedAd rewardedAd = mRewardedAd;
        // Cleared before showing, so the ad is shown once and the next load is not blocked by a
        // non-null field.
        mRewardedAd = null;
        rewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                if (mOnRFAdmobRewardedVideoListener != null) {
                    mOnRFAdmobRewardedVideoListener.onClose();
                }
                // Starts loading the next ad as soon as this one closes.
                loadRewardedVideoAd(activity);
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                if (mOnRFAdmobRewardedVideoListener != null) {
                    mOnRFAdmobRewardedVideoListener.onFail(adError.getCode());
                }
                // The failed ad is already dropped, so a new one is requested.
                loadRewardedVideoAd(activity);
            }
        });
        rewardedAd.show(activity, new OnUserEarnedRewardListener() {
            @Override
            public void onUserEarnedReward(RewardItem rewardItem) {
                if (mOnRFAdmobRewardedVideoListener == null) {
                    return;
                }
                // The direct path passes no amount; the normal path forwards the SDK's reward
                // amount.
                if (isDirect) {
                    mOnRFAdmobRewardedVideoListener.onRewardedDirect();
                } else {
                    mOnRFAdmobRewardedVideoListener.onRewarded(rewardItem.getAmount());
                }
            }
        });
    }

    public void onResume() {
        mIsPaused = false;
        // Runs a load deferred during the pause, once, and only if an activity is known.
        if (mIsLoadPending && mActivity != null) {
            mIsLoadPending = false;
            loadRewardedVideoAd(mActivity);
        }
    }

    public void onPause() {
        mIsPaused = true;
    }
}
