package billing;

/** Which Play billing library generation is on the class path, if any (BillingTierSwitchMap). */
public enum BillingVersion {
    NONE,
    V1,
    V2_V4,
    V5_V7
}
