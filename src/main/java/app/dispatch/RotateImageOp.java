package app.dispatch;

import com.briteto.pdf.edit.EzPdfEditorPage;

import blockmodel.TextBlock;
import pdf.editor.engine.EditAction;

/**
 * Turns an image block a quarter turn, clockwise or counter-clockwise.
 */
public final class RotateImageOp implements EditAction {
    public final TextBlock block;
    public final boolean clockwise;

    public RotateImageOp(TextBlock block, boolean clockwise) {
        this.block = block;
        this.clockwise = clockwise;
    }

    @Override
    public boolean applyToPage(EzPdfEditorPage page) {
        return page.rotateImage(block.blockIndex, clockwise);
    }
}
