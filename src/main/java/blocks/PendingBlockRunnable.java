package blocks;

import android.text.Selection;
import android.text.SpannableStringBuilder;

import blockmodel.TextBlock;
import pdf.editor.ui.EditorController;

/**
 * Loads a block's text into the editor's buffer (kind 9, the only kind its callers use), run
 * silently by the text watcher when a page block is selected for editing. The caret is kept
 * within the new text.
 */
public final class PendingBlockRunnable implements Runnable {
    public final EditorController editor;
    public final TextBlock block;
    public final int kind;

    public PendingBlockRunnable(EditorController editor, TextBlock block, int kind) {
        this.editor = editor;
        this.block = block;
        this.kind = kind;
    }

    @Override
    public final void run() {
        SpannableStringBuilder buffer = this.editor.draft.textBuffer;
        String text = this.block.text == null ? "" : this.block.text;
        buffer.replace(0, buffer.length(), text);
        int caret = Math.max(0, Math.min(this.editor.draft.caret, buffer.length()));
        this.editor.draft.caret = caret;
        Selection.setSelection(buffer, caret);
    }
}
