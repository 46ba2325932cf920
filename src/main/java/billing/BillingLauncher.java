/*
 * Contract for starting a purchase of a given product type and running a callback when it
 * succeeds.
 */
package billing;

public interface BillingLauncher {
    void launchPurchase(ProductType type, Runnable onSuccess);
}
