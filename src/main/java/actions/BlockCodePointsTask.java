package actions;

import app.listener.DispatchListener;
import blockmodel.TextBlock;
import navigation.PageBlocks;
import pdf.editor.engine.PdfEditorEngine;
import pdf.editor.ui.PageMatcher;

/**
 * Typed text of a block under edit (SpanTextWatcher's "inputUcs" command): inserts the code points at
 * the native caret, then reads the block's new text into result[0].
 */
public final class BlockCodePointsTask implements PageMatcher {
    public final int kind;
    public final TextBlock block;
    public final int[] codePoints;
    public final String[] result;

    public BlockCodePointsTask(int kind, TextBlock block, int[] codePoints, String[] result) {
        this.kind = kind;
        this.block = block;
        this.codePoints = codePoints;
        this.result = result;
    }

    @Override
    public boolean matches(PageBlocks engine) {
        // DispatchListener's default kind hands its target to the page's inputUcs.
        if (!engine.applyTextBlockEdit(block, "inputUcs", new DispatchListener(codePoints, kind))) {
            return false;
        }
        result[0] = ((PdfEditorEngine) engine).getBlockText(block.pageIndex, block.blockIndex);
        return true;
    }
}
