/* Stand-in for Google Play Billing: a purchase that the account holds. */
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.Collections;

public class Purchase {

    public static final class PurchaseState {
        public static final int PURCHASED = 1;
    }

    private final String productId;
    private final String purchaseToken;

    Purchase(String productId, String purchaseToken) {
        this.productId = productId;
        this.purchaseToken = purchaseToken;
    }

    public ArrayList<String> getSkus() {
        return new ArrayList<String>(Collections.singletonList(productId));
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    /**
     * This stub always returns PURCHASED, whereas the real class can also report a pending
     * purchase.
     */
    public int getPurchaseState() {
        return PurchaseState.PURCHASED;
    }
}
