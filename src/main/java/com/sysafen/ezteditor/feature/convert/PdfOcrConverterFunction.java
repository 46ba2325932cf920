package com.sysafen.ezteditor.feature.convert;

public final class PdfOcrConverterFunction implements kotlin.jvm.functions.Function3 {
    public PdfOcrConverterFunction(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object p1, Object p2, Object p3) {
        // The middle argument is unboxed first, so a null there throws NullPointerException before
        // kind is checked.
        int p2i = (Integer) p2;
        switch (kind) {
        case 0: {
            return PdfOcrConverter.ignoreRecognizeProgress((Integer) p1, p2i, (Integer) p3); }
        default: return PdfOcrConverter.ignoreConvertProgress((Integer) p1, p2i, (Integer) p3);
        }
    }

    public final int kind;
}
