/*
 * Builds a lookup from conversion type ordinals to switch case numbers 1 to 3, so a switch can
 * branch on the array value. Any ordinal that is not set stays 0.
 */
package app.alltools;

import app.convert.ConvertType;

public abstract class ConverterSwitchMap {
    // Maps each conversion type's ordinal to its switch case index.
    public static final int[] $SwitchMap$converter$ConversionType;

    static {
        int[] ordinals = new int[ConvertType.values().length];
        // Each assignment sits in its own try. A constant missing at run time throws
        // NoSuchFieldError, which is swallowed, and that slot stays 0.
        try {
            ordinals[ConvertType.DOC_TO_PDF.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            ordinals[ConvertType.PPT_TO_PDF.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            ordinals[ConvertType.XLS_TO_PDF.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        $SwitchMap$converter$ConversionType = ordinals;
    }
}
