/*
 * Moves the draft buffer's selection to a requested range once the controller's composition has
 * been cleared.
 */
package pdf.editor.ui;

import android.text.Selection;
import android.text.SpannableStringBuilder;

/**
    Clears the composing region, then applies a selection clamped to the
    bounds of the text buffer.
 */
public final class SelectionRunnable implements Runnable {

    public final EditorController editor;
    public final int selStart;
    public final int selEnd;

    public SelectionRunnable(EditorController editor, int selStart, int selEnd) {
        this.editor = editor;
        this.selStart = selStart;
        this.selEnd = selEnd;
    }

    @Override
    public final void run() {
        final EditorController controller = this.editor;

        controller.clearComposition();

        SpannableStringBuilder text = controller.draft.textBuffer;
        int length = text.length();

        // Each end is clamped to [0, length] on its own. Example: length 5, selStart -2 and selEnd
        // 9 give 0 and 5; a start above the end is passed on unchanged.
        int start = Math.max(0, Math.min(selStart, length));
        int end = Math.max(0, Math.min(selEnd, length));

        Selection.setSelection(text, start, end);
    }
}
