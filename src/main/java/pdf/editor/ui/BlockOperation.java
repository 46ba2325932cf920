/*
 * Performs one block edit against the editor engine when called as a page matcher. Mode 0 sets
 * alignment through a text-block edit; any other mode sets a list style through a page edit taken
 * under the engine lock, then logs the outcome. The boolean returned is the engine's success flag.
 */
package pdf.editor.ui;

import blockmodel.TextBlock;
import navigation.PageBlocks;
import pdf.editor.engine.PageEditAction;
import pdf.editor.engine.PageIndexAction;
import pdf.editor.engine.PdfEditorEngine;
import util.MessageUtil;

/** Sets a block's alignment (mode 0) or its list style (any other mode). */
public final class BlockOperation implements PageMatcher {
    public final TextBlock block;
    public final int value;
    public final int mode;

    public BlockOperation(TextBlock block, int value, int mode) {
        this.mode = mode;
        this.block = block;
        this.value = value;
    }

    @Override
    public final boolean matches(PageBlocks engine) {
        if (mode == 0) {
            // The value goes to PageEditAction along with a constant 1, and the engine result is
            // returned without logging.
            return ((PdfEditorEngine) engine).applyTextBlockEdit(block, "setBlockAlignment", new PageEditAction(block, value, 1));
        }

        int page = block.pageIndex;
        int blk = block.blockIndex;
        int style = value;
        PdfEditorEngine pdfEditor = ((PdfEditorEngine) engine);
        boolean ok;
        synchronized (pdfEditor.lock) {
            ok = pdfEditor.applyPageEdit(page, "setBlockList", new PageIndexAction(blk, style));
        }
        StringBuilder builder = new StringBuilder("EzPdfEditorEngine.setBlockList ok=");
        builder.append(ok);
        builder.append(" block=");
        builder.append(blk);
        builder.append(" page=");
        MessageUtil.appendPair(page, style, " style=", " error=", builder);
        MessageUtil.appendAndLog(builder, pdfEditor.lastError);
        return ok;
    }
}
