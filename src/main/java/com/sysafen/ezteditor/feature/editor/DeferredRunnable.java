/*
 * Packages a deferred call as a Runnable. Each constructor sets kind from the target's type, so
 * kind always agrees with the cast that run performs. Run forwards the two ints and the target to
 * the matching static method on the target's class.
 */
package com.sysafen.ezteditor.feature.editor;

/** Posted task: OCR progress report (kind 0) or read-aloud engine init result (kind 1). */
public final class DeferredRunnable implements Runnable {
    public final int kind;
    public final int value;
    public final Object target;
    public final int extra;

    /**
     * Value comes first here and target second, and run passes them in that same order to
     * onEngineInitResult.
     */
    public DeferredRunnable(int value, ReadAloudController target, int extra) {
        kind = 1;
        this.value = value;
        this.target = target;
        this.extra = extra;
    }

    public DeferredRunnable(PdfReflowView target, int value, int extra) {
        kind = 0;
        this.target = target;
        this.value = value;
        this.extra = extra;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                PdfReflowView.reportOcrProgress((PdfReflowView) this.target, this.value, this.extra);
                return;
            default:
                ReadAloudController.onEngineInitResult(this.value, (ReadAloudController) this.target, this.extra);
                return;
        }
    }
}
