/*
 * Stores, in final fields set once, the state that a font-assist result needs for one block, and
 * presents it as an OptionsViewer; it declares no methods of its own.
 */
package pdf.editor.ui;

import app.callbacks.FontAssistDialog;
import app.fonts.OptionsViewer;
import blockmodel.TextBlock;
import navigation.PageBlocks;

/** Holds the arguments of a font result callback for one block. */
public final class BlockUpdateRequest implements OptionsViewer {
    public final EditorController host;
    public final FontAssistDialog handler;
    public final PageBlocks document;
    public final TextBlock block;
    /**
     * Name of the operation the result belongs to, kept exactly as passed.
     */
    public final String action;
    public final float originX;
    public final float originY;

    /**
     * The parameter order differs from the field order: callers pass the origin first and the
     * controller last, so swapped float arguments would silently move the point.
     */
    public BlockUpdateRequest(float originX,
                              float originY,
                              TextBlock block,
                              String action,
                              FontAssistDialog handler,
                              PageBlocks document,
                              EditorController host) {
        this.host = host;
        this.handler = handler;
        this.document = document;
        this.block = block;
        this.action = action;
        this.originX = originX;
        this.originY = originY;
    }
}
