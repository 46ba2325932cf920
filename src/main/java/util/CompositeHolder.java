package util;

import pdf.editor.ui.EditorController;

/**
 * A runnable bound to a target; kind says which. Kind 29 is a text editor's reflow: the caret's
 * anchor follows the re-laid-out text and the page is redrawn.
 */
public final class CompositeHolder implements Runnable {
    public final Object target;
    public final int kind;

    public CompositeHolder(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 29) {
            EditorController editor = (EditorController) target;
            editor.refreshCaret();
            editor.view.invalidate();
        }
    }
}
