package billing;

import java.util.List;

import app.pdf.MultiPurposeHolder;

/**
 * What a purchase flow is launched with: the products to buy (ProductDetailsParams, product and
 * offer token), whether the first names its package, and the subscription-update and SKU parts,
 * which the app leaves empty. Built by the MultiPurposeHolder of newBuilder
 * (setProductDetailsParamsList, then buildBillingFlowParams).
 */
public final class PurchaseFlowParams {
    public boolean hasPackageName;
    public p10.SubscriptionUpdateParams subscriptionUpdateParams;
    public List<Object> skuDetailsList;
    public List productDetailsParamsList;

    /** A builder holding no products yet (MultiPurposeHolder kind 20). */
    public static MultiPurposeHolder newBuilder() {
        return new MultiPurposeHolder(20);
    }
}
