/*
 * Bundles everything one block edit needs into final fields set once by the constructor, so the
 * edit can be passed along as a single object; it has no behavior of its own.
 */
package pdf.editor.ui;

import app.fonts.FontProvider;
import app.fonts.FontResolution;
import blockmodel.TextBlock;
import navigation.PageBlocks;

/** Holds the arguments of an edit request for one block. */
public final class BlockEditRequest {
    public final EditorController host;
    public final FontResolution view;
    public final FontProvider tool;
    public final PageBlocks document;
    public final TextBlock block;
    /**
     * Replacement text for the block, stored exactly as given.
     */
    public final String text;
    /**
     * originX and originY are kept in whatever coordinate space the caller used; nothing here
     * converts them.
     */
    public final float originX;
    public final float originY;

    public BlockEditRequest(EditorController host, FontResolution view,
                            FontProvider tool, PageBlocks document,
                            TextBlock block, String text,
                            float originX, float originY) {
        this.host = host;
        this.view = view;
        this.tool = tool;
        this.document = document;
        this.block = block;
        this.text = text;
        this.originX = originX;
        this.originY = originY;
    }
}
