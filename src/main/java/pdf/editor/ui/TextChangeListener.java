/*
 * Handles the end of a block text update: only a successful update whose new text is non-empty and
 * differs from the original leads to any action.
 */
package pdf.editor.ui;

import blockmodel.TextBlock;

/**
    Applies the edited text once an edit succeeded, or reloads the block's
    text when the buffer was changed meanwhile.
 */
public final class TextChangeListener implements BlockListener {

    public final EditorController editor;
    public final String[] texts;
    public final String originalText;
    public final TextBlock block;

    public TextChangeListener(EditorController editor, String[] texts,
                       String originalText, TextBlock block) {
        this.editor = editor;
        this.texts = texts;
        this.originalText = originalText;
        this.block = block;
    }

    @Override
    public final void onBlockUpdated(TextBlock editedBlock, String text, boolean ok) {
        if(ok && this.texts[0] != null && this.texts[0].length() != 0 && !this.texts[0].equals(this.originalText)) {
            // The new text is applied only when the buffer still holds the original text and
            // nothing is composing; any local change means the block's text is loaded again
            // instead.
            if(this.originalText.contentEquals(this.editor.draft.textBuffer) && !this.editor.draft.hasComposingRegion()) {
                text = this.texts[0];
                this.editor.applyText(this.editor.draft.blockIndex, text);
            } else {
                this.editor.loadBlockText(this.block);
            }
        }

    }
}
