package billing;

import com.android.billingclient.api.ProductDetails;

import app.dispatch.DispatchHolder;

/**
 * One product of a purchase flow: its store details and the offer token picked for it. Built by
 * DispatchHolder.build() from the details and token that were set on it.
 */
public final class ProductDetailsParams {
    public final ProductDetails productDetails;
    public final String offerToken;

    public ProductDetailsParams(DispatchHolder builder) {
        this.productDetails = (ProductDetails) builder.first;
        this.offerToken = (String) builder.second;
    }
}
