// Stand-in for Google Play Billing (com.android.billingclient:billing): a product the store could not
// return details for, with the reason code. The stand-in store returns none.

package com.android.billingclient.api;

public final class UnfetchedProduct {
    private final String productId;
    private final int statusCode;

    public UnfetchedProduct(String productId, int statusCode) {
        this.productId = productId;
        this.statusCode = statusCode;
    }

    public String getProductId() {
        return productId;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
