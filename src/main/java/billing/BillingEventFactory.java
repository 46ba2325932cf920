package billing;

import com.android.billingclient.api.BillingResult;

/**
 * Billing results that the billing client reports for its own events: DEFAULT_SOURCE for a call
 * that failed inside the client, create for a result with a given code and message.
 */
public final class BillingEventFactory {
    /** Response code 6, ERROR: the call failed inside the client. */
    public static final BillingResult DEFAULT_SOURCE = new BillingResult(6, "An internal error occurred.");

    private BillingEventFactory() {
    }

    public static BillingResult create(int responseCode, String debugMessage) {
        return new BillingResult(responseCode, debugMessage);
    }
}
