/*
 * Sets the caret of the editor's draft and applies it as the buffer selection, with the behaviour
 * picked by mode.
 */
package pdf.editor.ui;

import android.text.Selection;
import android.text.SpannableStringBuilder;

public final class SelectionSetTask implements Runnable {
    public final int mode;
    public final int index;
    public final EditorController host;

    /**
     * Arguments are host, index, then mode.
     */
    public SelectionSetTask(EditorController i, int j, int k) {
        mode = k;
        host = i;
        index = j;
    }

    @Override
    public void run() {
        switch (mode) {
            case 0:
                EditorController text = host;
                SpannableStringBuilder blocks = text.draft.textBuffer;
                int i = blocks.length();
                int index_ = index;
                // Modes 0 and 1 clamp into [0, length]: with a 10-char buffer, index 15 gives
                // caret 10 and index -3 gives 0.
                int caret = Math.max(0, Math.min(
                        index_,
                        i));
                text.draft.caret = caret;
                Selection.setSelection(text.draft.textBuffer, caret);
                return;
            case 1:
                EditorController engine = host;
                SpannableStringBuilder fontSpec = engine.draft.textBuffer;
                int j = fontSpec.length();
                int position = index;
                engine.draft.caret = Math.max(0, Math.min(
                        position,
                        j));
                Selection.setSelection(
                        engine.draft.textBuffer, engine.draft.caret);
                return;
            default:
                // Any other mode stores index unclamped, so the caller must pass an index within
                // the buffer; Selection.setSelection rejects one outside it.
                EditState engine_ = host.draft;
                int index_b = engine_.caret = index;
                Selection.setSelection(engine_.textBuffer, index_b);
                return;
        }
    }
}
