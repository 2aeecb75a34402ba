/*
 * Stand-in for the Tapjoy offerwall service. It keeps the user's earned points (none until some
 * are credited, and nothing here credits them), takes the session's start and stop and the
 * intents that push messages open the app with. Answers come later, on the main thread.
 */
package com.tapjoy;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class Tapjoy {

    public static final String CURRENCY_NAME = "point";

    static boolean connected = false;
    /**
     * The balance lives only in this process and starts at zero, while Tapjoy keeps it on its
     * servers.
     */
    static int balance = 0;
    static Activity sessionActivity = null;
    static final List<Intent> pushOpens = new ArrayList<Intent>();

    public interface TJGetCurrencyBalanceListener {
        void onGetCurrencyBalanceResponse(String currencyName, int balance);

        void onGetCurrencyBalanceResponseFailure(String error);
    }

    public interface TJSpendCurrencyListener {
        void onSpendCurrencyResponse(String currencyName, int balance);

        void onSpendCurrencyResponseFailure(String error);
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    /**
     * This stub ignores context and sdkKey and never fails, while Tapjoy's connect reaches its
     * servers and can fail.
     */
    public static void connect(Context context, String sdkKey) {
        post(new Runnable() {
            @Override
            public void run() {
                connected = true;
            }
        });
    }

    public static void onActivityStart(Activity activity) {
        sessionActivity = activity;
    }

    public static void onActivityStop(Activity activity) {
        if (sessionActivity == activity) {
            sessionActivity = null;
        }
    }

    public static void onPushOpened(Intent intent) {
        if (intent != null) {
            pushOpens.add(intent);
        }
    }

    public static void getCurrencyBalance(final TJGetCurrencyBalanceListener listener) {
        post(new Runnable() {
            @Override
            public void run() {
                if (!connected) {
                    listener.onGetCurrencyBalanceResponseFailure("Not connected");
                } else {
                    listener.onGetCurrencyBalanceResponse(CURRENCY_NAME, balance);
                }
            }
        });
    }

    /**
     * This stub checks and lowers only the local balance, with no server call.
     */
    public static void spendCurrency(final int amount, final TJSpendCurrencyListener listener) {
        post(new Runnable() {
            @Override
            public void run() {
                if (!connected) {
                    listener.onSpendCurrencyResponseFailure("Not connected");
                } else if (amount > balance) {
                    listener.onSpendCurrencyResponseFailure("Balance too low");
                } else {
                    balance -= amount;
                    listener.onSpendCurrencyResponse(CURRENCY_NAME, balance);
                }
            }
        });
    }
}
