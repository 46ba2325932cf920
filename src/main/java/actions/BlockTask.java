package actions;

import blockmodel.TextBlock;
import com.briteto.pdf.edit.EzPdfEditorPage;
import navigation.PageBlocks;
import pdf.editor.engine.PdfEditorEngine;
import pdf.editor.ui.PageMatcher;

/**
 * The Enter key of a text block under edit (SpanTextWatcher's "newline" command): breaks the line at
 * the native caret, then reads the block's new text into result[0].
 */
public final class BlockTask implements PageMatcher {
    public final TextBlock block;
    public final String[] result;
    public final int kind;

    public BlockTask(TextBlock block, String[] result, int kind) {
        this.block = block;
        this.result = result;
        this.kind = kind;
    }

    @Override
    public boolean matches(PageBlocks engine) {
        // On failure result[0] is left untouched.
        if (!engine.applyTextBlockEdit(block, "newline", EzPdfEditorPage::newline)) {
            return false;
        }
        result[0] = ((PdfEditorEngine) engine).getBlockText(block.pageIndex, block.blockIndex);
        return true;
    }
}
