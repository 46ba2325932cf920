package app.action;

import blockmodel.TextBlock;
import navigation.PageBlocks;
import pdf.editor.engine.PdfEditorEngine;
import pdf.editor.engine.ScaleAction;
import pdf.editor.ui.PageMatcher;

/** Sets a block's line height, in points, through the editor engine's text block edit. */
public final class BlockLineHeightAction implements PageMatcher {
    public final TextBlock block;
    public final float lineHeight;

    public BlockLineHeightAction(TextBlock block, float lineHeight) {
        this.block = block;
        this.lineHeight = lineHeight;
    }

    @Override
    public final boolean matches(PageBlocks engine) {
        return ((PdfEditorEngine) engine).applyTextBlockEdit(block, "setBlockLineHeight", new ScaleAction(block, lineHeight));
    }
}
