/*
 * Queries Google Play Billing for in-app and subscription data as two separate requests, then
 * merges the two result lists, in-app items first, and hands the merged list to a listener on the
 * Android main thread. Each request emits an empty list instead of calling the billing API when
 * the client is not ready or the query does not apply. The public entry points return the
 * Disposable so callers can cancel, and the listener is given an empty list rather than an error.
 */
package com.ixronia.app.helper.iap.billing;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.ixronia.app.helper.iap.billing.enums.SupportState;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.BiConsumer;
import io.reactivex.rxjava3.functions.BiFunction;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.function.Consumer;
import java.util.stream.Collectors;
import java.util.stream.Stream;

class QueryHelper {
    /**
     * Reduces the subscriptions feature check to three states: OK is SUPPORTED,
     * SERVICE_DISCONNECTED is DISCONNECTED, and any other code, such as FEATURE_NOT_SUPPORTED, is
     * NOT_SUPPORTED.
     */
    static SupportState isSubscriptionSupported(final BillingClient billingClient) {
        final int responseCode = billingClient.isFeatureSupported(BillingClient.FeatureType.SUBSCRIPTIONS).getResponseCode();
        switch (responseCode) {
            case BillingClient.BillingResponseCode.SERVICE_DISCONNECTED:
                return SupportState.DISCONNECTED;
            case BillingClient.BillingResponseCode.OK:
                return SupportState.SUPPORTED;
            default:
                return SupportState.NOT_SUPPORTED;
        }
    }

    /**
     * Splits the products into an INAPP list and a SUBS list; a product of any other type lands in
     * neither list and is dropped. Each list is queried on its own.
     */
    static Disposable queryProductDetails(final BillingClient billingClient, final List<QueryProductDetailsParams.Product> products, final Consumer<List<ProductDetails>> listener) {
        // zip emits only after both Singles succeed; the work is subscribed on the io scheduler
        // and observed on the main thread, so the listener runs on the UI thread.
        return Single.zip(
            queryProductDetails(billingClient, products.stream().filter(product -> product.getProductType().equals(BillingClient.ProductType.INAPP)).collect(Collectors.toList())),
            queryProductDetails(billingClient, products.stream().filter(product -> product.getProductType().equals(BillingClient.ProductType.SUBS)).collect(Collectors.toList())),
            getMapper()
        ).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(getConsumer(listener));
    }

    /**
     * Fetches current purchases for both product types and merges them in the same way.
     */
    static Disposable queryPurchases(final BillingClient billingClient, final Consumer<List<Purchase>> listener) {
        return Single.zip(
            queryPurchases(billingClient, BillingClient.ProductType.INAPP),
            queryPurchases(billingClient, BillingClient.ProductType.SUBS),
            getMapper()
        ).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(getConsumer(listener));
    }

    /**
     * Every early return emits an empty list instead of leaving the Single pending, so the zip in
     * the caller can still complete.
     */
    private static Single<List<ProductDetails>> queryProductDetails(final BillingClient billingClient, final List<QueryProductDetailsParams.Product> products) {
        return Single.create(source -> {
            if (source.isDisposed()) {
                return;
            }

            if (!billingClient.isReady()) {
                source.onSuccess(Collections.emptyList());
                return;
            }

            if (products == null || products.isEmpty()) {
                source.onSuccess(Collections.emptyList());
                return;
            }

            billingClient.queryProductDetailsAsync(
                QueryProductDetailsParams.newBuilder().setProductList(products).build(),
                (billingResult, productDetails) -> {
                    // Disposal can happen while the async request is pending, so it is checked
                    // again before emitting.
                    if (source.isDisposed()) {
                        return;
                    }

                    // The billing result is not checked; the returned list is passed on as is.
                    source.onSuccess(productDetails);
                }
            );
        });
    }

    private static Single<List<Purchase>> queryPurchases(final BillingClient billingClient, @BillingClient.ProductType String productType) {
        return Single.create(source -> {
            if (source.isDisposed()) {
                return;
            }

            if (!billingClient.isReady()) {
                source.onSuccess(Collections.emptyList());
                return;
            }

            // Subscription purchases are only queried when the feature reports SUPPORTED; a
            // DISCONNECTED or NOT_SUPPORTED state yields an empty list.
            if (Objects.equals(productType, BillingClient.ProductType.SUBS) && isSubscriptionSupported(billingClient) != SupportState.SUPPORTED) {
                source.onSuccess(Collections.emptyList());
                return;
            }

            billingClient.queryPurchasesAsync(
                QueryPurchasesParams.newBuilder().setProductType(productType).build(),
                (billingResult, purchases) -> {
                    if (source.isDisposed()) {
                        return;
                    }

                    // The billing result is not checked; the returned list is passed on as is.
                    source.onSuccess(purchases);
                }
            );
        });
    }

    /**
     * Concatenates the two lists into a new list with the first list's elements before the
     * second's, e.g. [a, b] and [c] give [a, b, c].
     */
    private static <T> BiFunction<List<T>, List<T>, List<T>> getMapper() {
        return (first, second) -> Stream.of(first, second).flatMap(Collection::stream).collect(Collectors.toList());
    }

    private static <T> BiConsumer<List<T>, Throwable> getConsumer(final Consumer<List<T>> listener) {
        // On error the value is null, so the listener receives an empty list and a failure looks
        // the same as no results; a null listener discards the outcome.
        return (value, error) -> {
            if (listener == null) {
                return;
            }

            final List<T> results = Optional.ofNullable(value).orElseGet(Collections::emptyList);
            listener.accept(results);
        };
    }

    /**
     * Private constructor; the class only offers static helpers.
     */
    private QueryHelper() {}
}
