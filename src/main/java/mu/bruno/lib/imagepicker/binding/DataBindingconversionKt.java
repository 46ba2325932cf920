/*
 * Maps true to View.VISIBLE (0) and false to View.GONE (8).
 */
package mu.bruno.lib.imagepicker.binding;

public final class DataBindingconversionKt {
    public static final int convertBooleanToVisibility(boolean z) {
        if (z) {
            return 0;
        }
        return 8;
    }
}
