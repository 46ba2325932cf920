package spans;

import blockmodel.TextBlock;
import pdf.editor.engine.PdfEditorEngine;
import pdf.editor.ui.EditState;
import pdf.editor.ui.EditorController;
import pdf.editor.ui.TextChangeListener;

/**
 * Hands the text changes that SpanTextWatcher could not send as a single command to the editor's
 * native queue, as a replacement of a range of the block under edit.
 */
public final class SpanChangeListener {
    public final EditorController editor;

    public SpanChangeListener(EditorController editor) {
        this.editor = editor;
    }

    /**
     * start and end are UTF-16 offsets into oldText, the text before the change; the native side
     * counts code points, so both are converted. The block's text after the replacement is taken
     * over as TextChangeListener takes it.
     */
    public void replaceRange(int start, int end, String oldText, String newText) {
        EditState state = editor.draft;
        TextBlock block = state.editBlock;
        if (block == null || !block.isEditable()) {
            return;
        }
        int from = oldText.codePointCount(0, Math.max(0, Math.min(start, oldText.length())));
        int to = oldText.codePointCount(0, Math.max(0, Math.min(end, oldText.length())));
        int[] codePoints = newText.codePoints().toArray();
        String[] result = {null};
        String text = state.textBuffer.toString();
        editor.pdfNativeTextQueue.queueNativeText("replaceRange", block, engine -> {
            if (!engine.applyTextBlockEdit(block, "replaceRange", page -> page.replaceActiveRange(from, to, codePoints))) {
                return false;
            }
            result[0] = ((PdfEditorEngine) engine).getBlockText(block.pageIndex, block.blockIndex);
            return true;
        }, state.caret, editor, new TextChangeListener(editor, result, text, block), false);
    }
}
