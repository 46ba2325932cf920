package app.alltools;

import converter.ConversionType;

/**
 * Entries that are not listed stay 0.
 */
public abstract class ConverterSwitchMap {
    // Maps each conversion type's ordinal to its switch case index.
    public static final int[] $SwitchMap$converter$ConversionType;

    static {
        int[] ordinals = new int[ConversionType.values().length];
        try {
            ordinals[ConversionType.DOC_TO_PDF.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            ordinals[ConversionType.PPT_TO_PDF.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            ordinals[ConversionType.XLS_TO_PDF.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        $SwitchMap$converter$ConversionType = ordinals;
    }
}
