/*
 * Maps billing version ordinals to switch case numbers 1 to 4 for a switch over BillingVersion. An
 * ordinal left unset reads 0, which matches no case.
 */
package billing;

public abstract class BillingTierSwitchMap {
    // Maps each billing version's ordinal to its switch case index.
    public static final int[] $SwitchMap$billing$BillingVersion;

    static {
        int[] ordinals = new int[BillingVersion.values().length];
        // Each constant is looked up in its own try. One missing at run time only leaves its slot
        // at 0 instead of failing the class initialiser.
        try {
            ordinals[BillingVersion.NONE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            ordinals[BillingVersion.V1.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            ordinals[BillingVersion.V2_V4.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            ordinals[BillingVersion.V5_V7.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
        $SwitchMap$billing$BillingVersion = ordinals;
    }
}
