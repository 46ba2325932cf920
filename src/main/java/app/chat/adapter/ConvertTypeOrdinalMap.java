/*
 * Builds a table indexed by ConvertType ordinal that gives each listed constant a case number from
 * 1 to 6; constants not listed keep 0.
 */
package app.chat.adapter;

import app.convert.ConvertType;

public abstract class ConvertTypeOrdinalMap {
    /**
     * Sized from values() when the class loads, so the array covers every constant of the enum
     * present at run time.
     */
    public static final int[] $SwitchMap$app$convert$ConvertType = new int[ConvertType.values().length];

    static {
        // Each entry is guarded separately: if one constant is absent at run time,
        // NoSuchFieldError skips only that entry and the rest are still filled.
        try {
            $SwitchMap$app$convert$ConvertType[ConvertType.DOC_TO_PDF.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$app$convert$ConvertType[ConvertType.XLS_TO_PDF.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$app$convert$ConvertType[ConvertType.PPT_TO_PDF.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$app$convert$ConvertType[ConvertType.PDF_TO_DOC.ordinal()] = 4;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$app$convert$ConvertType[ConvertType.HWP_TO_PDF.ordinal()] = 5;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$app$convert$ConvertType[ConvertType.TRANSLATE.ordinal()] = 6;
        } catch (NoSuchFieldError ignored) {
        }
    }
}
