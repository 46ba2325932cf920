// Stand-in for Google Play Billing (com.android.billingclient:billing): the API types the app's own billing
// code is written against. There is no store here, so nothing is ever purchased.

package com.android.billingclient.api;

public final class QueryPurchasesParams {
    private final String productType;

    private QueryPurchasesParams(String productType) {
        this.productType = productType;
    }

    public static Builder newBuilder() { return new Builder(); }

    public String getProductType() { return productType; }

    public static final class Builder {
        private String productType;

        public Builder setProductType(String productType) {
            this.productType = productType;
            return this;
        }

        public QueryPurchasesParams build() { return new QueryPurchasesParams(productType); }
    }
}
