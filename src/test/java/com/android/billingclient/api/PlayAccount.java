/*
 * Lets tests add purchases to BillingClient's shared held list, count them, and empty the list.
 * Every access locks on the list itself.
 */
package com.android.billingclient.api;

/** Test-only: places a paid purchase in the Play Billing stand-in's account. */
public final class PlayAccount {

    public static void placePaidPurchase(String productId, String token) {
        synchronized (BillingClient.held) {
            BillingClient.held.add(new Purchase(productId, token));
        }
    }

    public static int heldCount() {
        synchronized (BillingClient.held) {
            return BillingClient.held.size();
        }
    }

    public static void clear() {
        synchronized (BillingClient.held) {
            BillingClient.held.clear();
        }
    }
}
