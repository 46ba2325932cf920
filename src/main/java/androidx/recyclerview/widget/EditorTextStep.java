package androidx.recyclerview.widget;

import android.text.Selection;
import android.text.SpannableStringBuilder;

import navigation.PageBlocks;
import pdf.editor.engine.PdfEditorEngine;
import pdf.editor.ui.EditorController;

/**
 * A text step of an EditorController, its job chosen by kind:
 * 4 puts text into the draft with the caret at first (applyText);
 * 2 puts text into the draft with first..second selected (an undo or redo that restores a range);
 * 3 opens the engine page first on the text queue, so later hit tests find it, and then lets the
 *   controller ask for that page again.
 * Kinds 2 and 4 run inside the span watcher's runSilently, so the change is not reported back.
 */
public final class EditorTextStep implements Runnable {
    public final EditorController controller;
    public final Object payload;
    public final int first;
    public final int second;
    public final int kind;
    public boolean loaded;

    public EditorTextStep(EditorController controller, CharSequence text, int caret, int kind) {
        this(controller, text, caret, caret, kind);
    }

    public EditorTextStep(EditorController controller, PageBlocks engine, int pageIndex, int kind) {
        this.controller = controller;
        this.payload = engine;
        this.first = pageIndex;
        this.second = pageIndex;
        this.kind = kind;
    }

    public EditorTextStep(EditorController controller, int start, int end, CharSequence text, int kind) {
        this(controller, (Object) text, start, end, kind);
    }

    private EditorTextStep(EditorController controller, Object payload, int first, int second, int kind) {
        this.controller = controller;
        this.payload = payload;
        this.first = first;
        this.second = second;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 3) {
            if (!loaded) {
                PdfEditorEngine engine = (PdfEditorEngine) payload;
                synchronized (engine.lock) {
                    engine.getPage(first);
                }
                loaded = true;
                controller.mainHandler.post(this);
                return;
            }
            if (controller.pendingPage == first) {
                controller.pendingPage = -1;
            }
            controller.view.invalidate();
            return;
        }
        SpannableStringBuilder buffer = controller.draft.textBuffer;
        CharSequence text = payload == null ? "" : (CharSequence) payload;
        buffer.replace(0, buffer.length(), text);
        int length = buffer.length();
        int start = Math.max(0, Math.min(first, length));
        int end = Math.max(0, Math.min(second, length));
        Selection.setSelection(buffer, start, end);
    }
}
