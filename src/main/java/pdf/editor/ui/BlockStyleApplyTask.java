/*
 * Applies a text style to one block and reports back through the renderer's queue. run treats the
 * PageBlocks as a PdfEditorEngine. It loads the style's font and applies the edit while holding
 * the engine lock, and saves the page only when the edit succeeded. It then posts an
 * ActionRunnable carrying the success flag and the engine's last error.
 */
package pdf.editor.ui;

import android.graphics.RectF;

import blockmodel.TextBlock;
import blockmodel.TextStyle;
import navigation.PageBlocks;
import pdf.editor.engine.BlockStyleRequest;
import pdf.editor.engine.PdfEditorEngine;

public final class BlockStyleApplyTask implements Runnable {
    public final PageBlocks engine;
    public final TextBlock block;
    public final TextStyle styleState;
    public final int styleIndex;
    public final int pageIndex;
    public final int clipIndex;
    public final RectF bounds;
    public final BlockRenderer owner;

    /**
     * Arguments are stored by position: after the style, the three ints become styleIndex,
     * pageIndex and clipIndex, in that order.
     */
    public BlockStyleApplyTask(
            BlockRenderer clip,
            PageBlocks index,
            TextBlock textStyle,
            TextStyle editStart,
            int editEnd,
            int font,
            int mode,
            RectF tag) {
        owner = clip;
        engine = index;
        block = textStyle;
        styleState = editStart;
        styleIndex = editEnd;
        pageIndex = font;
        clipIndex = mode;
        bounds = tag;
    }

    @Override
    public void run() {
        PageBlocks index = engine;
        TextBlock blocks = block;
        TextStyle textStyle = styleState;
        int editStart = styleIndex;
        PdfEditorEngine engine;
        boolean onMouseDown;
        engine = (PdfEditorEngine) index;
        // Font loading and the edit happen in one lock hold, so no other engine call can run
        // between them.
        synchronized (engine.lock) {
            engine.loadFamilyFont(textStyle.fontIndex);
            onMouseDown = engine.applyTextBlockEdit(
                    blocks,
                    "applyBlockRangeStyle",
                    new BlockStyleRequest(blocks, editStart, textStyle));
        }
        if (onMouseDown) {
            engine = engine;
            engine.savePageContent(pageIndex);
        }
        String nl = engine.getLastError();
        owner.renderQueue.post(new ActionRunnable(
                this,
                onMouseDown,
                nl,
                12));
    }
}
