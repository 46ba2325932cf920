/*
 * Builds, once at class load, the table that switch statements over InitState index by ordinal.
 */
package app.pangle;

// Maps InitState ordinals to the case indices used by switches over InitState
public abstract class InitStateOrdinals {
    public static final int[] $SwitchMap$app$pangle$InitState;

    static {
        // For example, READY has ordinal 2, so ordinals[2] becomes 1; any slot left at 0 matches
        // no case.
        int[] ordinals = new int[InitState.values().length];
        // Each entry has its own try, so a constant missing at run time throws NoSuchFieldError
        // and skips only that entry.
        try {
            ordinals[InitState.READY.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {}
        try {
            ordinals[InitState.INITIALIZING.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {}
        try {
            ordinals[InitState.NOT_STARTED.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {}
        try {
            ordinals[InitState.FAILED.ordinal()] = 4;
        } catch (NoSuchFieldError ignored) {}
        $SwitchMap$app$pangle$InitState = ordinals;
    }
}
