package filters

/**
 * The third object handed to the billing client builder (kind 2: App, PremiumActivity,
 * V4PurchaseActivity). The client keeps it as it is; without a store it is never called.
 */
class BlockList(@JvmField val kind: Int)
