/*
 * Maps each reflow view button to a static PdfReflowView click handler chosen by kind, given the
 * reflow view and the clicked view.
 */
package com.sysafen.ezteditor.feature.editor;

import android.view.View;

/** Reflow view click handler that dispatches on {@code kind}. */
public final class ReflowClickListener implements View.OnClickListener {
    public final int kind;
    public final PdfReflowView reflowView;

    public ReflowClickListener(PdfReflowView reflowView, int kind) {
        this.kind = kind;
        this.reflowView = reflowView;
    }

    @Override
    public final void onClick(View view) {
        // Kind 0 calls onCancelButtonClick and 1 calls onOcrButtonClick. Both 2 and every other
        // value call onExitClick, so those kinds share one handler.
        switch (kind) {
            case 0:
                PdfReflowView.onCancelButtonClick(reflowView, view);
                break;
            case 1:
                PdfReflowView.onOcrButtonClick(reflowView, view);
                break;
            case 2:
                PdfReflowView.onExitClick(reflowView, view);
                break;
            default:
                PdfReflowView.onExitClick(reflowView, view);
                break;
        }
    }
}
