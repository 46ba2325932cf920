package p10;

/**
 * The subscription change part of a purchase flow's parameters: the purchase being replaced (by its
 * token or by its original external transaction id, never both) and how it is replaced. A new
 * purchase leaves every field unset.
 */
public final class SubscriptionUpdateParams {
    public String oldPurchaseToken;
    public String originalExternalTransactionId;
    /** 0 when no replacement mode was chosen. */
    public int replacementMode;
}
