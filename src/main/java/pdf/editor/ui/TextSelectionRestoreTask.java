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

    public TextSelectionRestoreTask(TextEditorTask entry, boolean index, int owner) {
        target = entry;
        wantsCaret = index;
        caretIndex = owner;
    }

    @Override
    public void run() {
        TextEditorTask serial = target;
        EditorController state = (EditorController) serial.caller;
        if (!wantsCaret) {
            return;
        }
        TextBlock view = (TextBlock) serial.second;

        EditState host = state.draft;
        // Nothing happens once editing has moved to another block or stopped, or when the caret is
        // hidden.
        if (host.selectedBlock != view || !host.textEditing || !host.caretVisible) {
            return;
        }
        // caretIndex counts code points and is converted to a char index before clamping. A
        // negative value keeps the current caret but still requests the page caret.
        if (caretIndex >= 0) {
            int index = EditorController.charIndexFromCodePoint(caretIndex, host.textBuffer);
            index = Math.max(0, Math.min(index, state.draft.textBuffer.length()));
            host.caret = index;
            Selection.setSelection(host.textBuffer, index);
        }
        state.requestPageCaret();
    }
}
