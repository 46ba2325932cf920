package pdf.editor.ui;

import android.text.Selection;

import androidx.core.view.TextEditorTask;
import blockmodel.TextBlock;

/**
 * Puts the caret back into the text buffer and shows it, as long as the given block is still
 * the one being edited and its caret is visible.
 */
public final class TextSelectionRestoreTask implements Runnable {
    public final TextEditorTask target;
    public final boolean wantsCaret;
    public final int caretIndex;

    public TextSelectionRestoreTask(TextEditorTask target, boolean wantsCaret, int caretIndex) {
        this.target = target;
        this.wantsCaret = wantsCaret;
        this.caretIndex = caretIndex;
    }

    @Override
    public void run() {
        EditorController editor = (EditorController) target.caller;
        if (!wantsCaret) {
            return;
        }
        TextBlock block = (TextBlock) target.second;

        EditState draft = editor.draft;
        // Nothing happens once editing has moved to another block or stopped, or when the caret is
        // hidden.
        if (draft.selectedBlock != block || !draft.textEditing || !draft.caretVisible) {
            return;
        }
        // caretIndex counts code points and is converted to a char index before clamping. A
        // negative value keeps the current caret but still requests the page caret.
        if (caretIndex >= 0) {
            int index = EditorController.charIndexFromCodePoint(caretIndex, draft.textBuffer);
            index = Math.max(0, Math.min(index, editor.draft.textBuffer.length()));
            draft.caret = index;
            Selection.setSelection(draft.textBuffer, index);
        }
        editor.requestPageCaret();
    }
}
