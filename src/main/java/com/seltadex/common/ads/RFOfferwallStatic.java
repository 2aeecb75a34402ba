/*
 * Connects the Tapjoy SDK and turns earned offerwall currency into a one-shot reward.
 * offersPointCheck reads the balance, spends all of it, and reports the amount to the caller only
 * after the spend succeeds. init must run first, because it connects the SDK and also creates the
 * RFTapjoyPush helper that forwards activity start, stop and push-open events to Tapjoy. Failures
 * only go to the log and never reach the listener.
 */
package com.seltadex.common.ads;

import android.app.Activity;
import android.content.Intent;

import com.seltadex.common.RFLog;
import com.tapjoy.Tapjoy;

// 오퍼월(탭조이): 적립 포인트 확인 및 푸쉬 처리
public class RFOfferwallStatic {

    private static final String OFFERWALL_NAME = "[Tapjoy]";
    private static final String TAPJOY_SDK_KEY = "quizschool-tapjoy-sdk-key";

    public static RFTapjoyPush mRFTapjoyPush = null;

    public interface OnRFOfferwallListener {
        void onDone(int point, String offerwallName);
    }

    public static void init(Activity activity) {
        Tapjoy.connect(activity.getApplicationContext(), TAPJOY_SDK_KEY);
        // Created only here, so mRFTapjoyPush is null until init has been called.
        mRFTapjoyPush = new RFTapjoyPush(activity);
    }

    // 적립된 포인트를 사용 처리하고 알려줌 (없으면 알리지 않음)
    public static void offersPointCheck(final OnRFOfferwallListener listener) {
        Tapjoy.getCurrencyBalance(new Tapjoy.TJGetCurrencyBalanceListener() {
            @Override
            public void onGetCurrencyBalanceResponse(String currencyName, final int balance) {
                // A zero or negative balance ends the check with no callback, so a caller cannot
                // tell "nothing earned" from a failure.
                if (balance <= 0) {
                    return;
                }
                // The whole balance is spent before the reward is reported, so the same points are
                // not reported again on the next check. For example, with a balance of 50, all 50
                // are spent and onDone receives 50, not the remaining value.
                Tapjoy.spendCurrency(balance, new Tapjoy.TJSpendCurrencyListener() {
                    @Override
                    public void onSpendCurrencyResponse(String currencyName, int remaining) {
                        listener.onDone(balance, OFFERWALL_NAME);
                    }

                    @Override
                    public void onSpendCurrencyResponseFailure(String error) {
                        RFLog.writeLog("Offerwall spend failed : " + error);
                    }
                });
            }

            @Override
            public void onGetCurrencyBalanceResponseFailure(String error) {
                RFLog.writeLog("Offerwall balance failed : " + error);
            }
        });
    }

    public static class RFTapjoyPush {
        private final Activity mActivity;

        RFTapjoyPush(Activity activity) {
            mActivity = activity;
        }

        public void newIntent() {
            Tapjoy.onPushOpened(mActivity.getIntent());
        }

        public void deepPush(Intent intent) {
            Tapjoy.onPushOpened(intent);
        }

        public void onStart() {
            Tapjoy.onActivityStart(mActivity);
        }

        public void onStop() {
            Tapjoy.onActivityStop(mActivity);
        }
    }
}
