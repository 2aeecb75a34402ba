/*
 * Pairs a Play Billing purchase with the verdict code that the consume callback reads back. reSet
 * clears both fields.
 */
package com.seltadex.googlebilling;

import com.android.billingclient.api.Purchase;

public class RFGoogleBillingPurchase {
    public Purchase mPurchase = null;
    public int mErrorCode = 0; // 0 = 해킹체크 , 1 = 성공 , -100 = 취소

    public void reSet(){
        mPurchase = null;
        mErrorCode = 0;
    }
}
