/*
 * Applies a TextStyle to a character range of a block through a text-block edit, loading the
 * style's font family first. Both steps run inside the engine lock. When captureResult is set, the
 * block's text is read back afterward into resultHolder[0].
 */
package pdf.editor.ui;

import blockmodel.TextBlock;
import blockmodel.TextStyle;
import navigation.PageBlocks;
import pdf.editor.engine.PdfEditorEngine;
import pdf.editor.engine.WidgetEditAction;

/**
 * Applies a text style to a character range of a block and, if asked,
 * stores the block's resulting text in the first slot of the result holder.
 */
public final class RangeStyleOperation implements PageMatcher {
    public final TextBlock block;
    public final int index;
    public final int endOffset;
    public final boolean captureResult;
    public final String[] resultHolder;
    public final int startOffset;
    public final TextStyle style;

    public RangeStyleOperation(TextBlock block, int startOffset, int endOffset, TextStyle style, int index, boolean captureResult, String[] resultHolder) {
        this.block = block;
        this.startOffset = startOffset;
        this.endOffset = endOffset;
        this.style = style;
        this.index = index;
        this.captureResult = captureResult;
        this.resultHolder = resultHolder;
    }

    @Override
    public final boolean matches(PageBlocks engine) {
        TextBlock block = this.block;
        int startOffset = this.startOffset;
        int endOffset = this.endOffset;
        TextStyle style = this.style;
        int index = this.index;
        PdfEditorEngine pdfEditor = ((PdfEditorEngine) engine);
        synchronized (pdfEditor.lock) {
            // The family font is loaded in the same locked section, just before the edit that uses
            // the style.
            pdfEditor.loadFamilyFont(style.fontIndex);
            if (!pdfEditor.applyTextBlockEdit(block, "applyRangeStyle", new WidgetEditAction(startOffset, endOffset,
                    index, style))) {
                // On failure it returns before the text capture, so resultHolder keeps its
                // previous content.
                return false;
            }
        }
        if (captureResult) {
            // The text is read by page and block index after the lock is released. resultHolder
            // needs at least one slot whenever captureResult is true.
            resultHolder[0] = ((PdfEditorEngine) engine).getBlockText(block.pageIndex, block.blockIndex);
        }
        return true;
    }
}
