/* Stand-in for Google Play Billing: an in-app product's details. */
package com.android.billingclient.api;

public class ProductDetails {

    final String productId;

    ProductDetails(String productId) {
        this.productId = productId;
    }
}
