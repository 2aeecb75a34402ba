/*
 * Stand-in for Google Mobile Ads: a rewarded ad (see FullScreenAd). Its ad unit's reward is
 * REWARD, handed over while the ad is shown, before it closes.
 */
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenAd;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;

public class RewardedAd extends FullScreenAd {

    public static final RewardItem REWARD = new RewardItem(10, "coin");

    public static void load(Context context, String adUnitId, AdRequest request, final RewardedAdLoadCallback callback) {
        load(context, new Runnable() {
            @Override
            public void run() {
                callback.onAdLoaded(new RewardedAd());
            }
        }, new LoadFailure() {
            @Override
            public void onFailed(LoadAdError error) {
                callback.onAdFailedToLoad(error);
            }
        });
    }

    public void show(Activity activity, final OnUserEarnedRewardListener listener) {
        showOver(activity, "Rewarded video ad", new Runnable() {
            @Override
            public void run() {
                listener.onUserEarnedReward(REWARD);
            }
        });
    }
}
