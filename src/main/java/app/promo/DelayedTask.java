/*
 * Runnable that performs one deferred step of a PromotionBillingManager: a reconnect, an idle
 * disconnect, or a repeated product query, chosen by the action given at construction.
 */
package app.promo;

public final class DelayedTask implements Runnable {
    // Selects the delayed step: 0 reconnects, 1 handles the timeout, anything else re-runs the product query
    public final int action;
    public final PromotionBillingManager manager;

    public DelayedTask(PromotionBillingManager promotionBillingManager, int action) {
        this.action = action;
        this.manager = promotionBillingManager;
    }

    @Override
    public final void run() {
        switch (action) {
            case 0: {
                PromotionBillingManager promotionBillingManager = manager;
                // The scheduled flag is cleared before the call, so the reconnect or query this
                // triggers can schedule another delayed attempt.
                promotionBillingManager.connectScheduled = false;
                promotionBillingManager.connect();
                return;
            }
            case 1:
                this.manager.disconnectIfIdle();
                return;
            default: {
                PromotionBillingManager promotionBillingManager = manager;
                promotionBillingManager.queryRetryScheduled = false;
                promotionBillingManager.queryProductDetails();
                return;
            }
        }
    }
}
