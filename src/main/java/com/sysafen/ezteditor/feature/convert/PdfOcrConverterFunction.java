/*
 * Three-argument progress callback whose kind selects the recognize or the convert progress
 * handler. It holds no state besides kind.
 */
package com.sysafen.ezteditor.feature.convert;

public final class PdfOcrConverterFunction implements kotlin.jvm.functions.Function3 {
    public PdfOcrConverterFunction(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object phase, Object done, Object total) {
        // done is unboxed before the switch, so a null done throws NullPointerException for either
        // kind. phase and total are only cast at this point.
        int doneCount = (Integer) done;
        switch (kind) {
        case 0: {
            return PdfOcrConverter.ignoreRecognizeProgress((Integer) phase, doneCount, (Integer) total); }
        default: return PdfOcrConverter.ignoreConvertProgress((Integer) phase, doneCount, (Integer) total);
        }
    }

    public final int kind;
}
