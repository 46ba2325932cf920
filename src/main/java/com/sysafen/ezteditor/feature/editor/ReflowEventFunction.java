/*
 * Adapts two PdfReflowView callbacks to a Kotlin Function2, unboxing the two arguments according
 * to kind before the static call.
 */
package com.sysafen.ezteditor.feature.editor;

/** Two-argument reflow view callback that dispatches on {@code kind}. */
public final class ReflowEventFunction implements kotlin.jvm.functions.Function2 {
    public final int kind;
    public final PdfReflowView reflowView;

    public ReflowEventFunction(PdfReflowView reflowView, int kind) {
        this.kind = kind;
        this.reflowView = reflowView;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Kind 0 expects two Integers for postOcrProgress; any other kind expects a Float and a
        // Boolean. A null argument throws NullPointerException on unboxing.
        switch (kind) {
            case 0:
                return PdfReflowView.postOcrProgress(this.reflowView, ((Integer) obj).intValue(), ((Integer) obj2).intValue());
            default:
                return PdfReflowView.notifyReadingScroll(this.reflowView, ((Float) obj).floatValue(), ((Boolean) obj2).booleanValue());
        }
    }
}
