package com.ixronia.app.helper.iap.billing.enums;

/**
 * Whether the billing client offers subscriptions, as QueryHelper.isSubscriptionSupported reads
 * the feature check.
 */
public enum SupportState {
    SUPPORTED,
    NOT_SUPPORTED,
    DISCONNECTED
}
