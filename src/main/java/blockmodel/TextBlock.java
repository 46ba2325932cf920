package blockmodel;

import android.graphics.Matrix;
import android.graphics.RectF;

import app.shape.ShapeSpec;

/**
 * One block of a page in the native PDF editor, text or image, as PdfEditorEngine.buildBlock
 * reads it: page and block index, bounds, text and style for text blocks, object number, image
 * matrix and clip shape for image blocks.
 */
public final class TextBlock {
    public final int pageIndex;
    public final int blockIndex;
    public final BlockType type;
    public final RectF bounds;
    public final String text;
    public TextStyle style;
    /** PDF object number of an image; -1 for text. */
    public final int objectNum;
    /** The bounds the block had when it was read. */
    public final RectF frame;
    /** Image placement matrix (Android row-major); null for text. */
    public Matrix matrix;
    public int sourceIndex = -1;
    public boolean bold;
    public boolean italic;
    public boolean locked;
    public boolean editable;
    /** The list kind the rich text dock set on the block: 0 none, else the dock's list type. */
    public int listType;
    /** Whether the text is drawn with a stand-in for a font the document lacks, and its name. */
    public boolean substitutedFont;
    public String substituteFont;
    public ShapeSpec shape = ShapeSpec.empty();

    public TextBlock(int pageIndex, int blockIndex, BlockType type, RectF bounds, String text,
            TextStyle style, int objectNum, RectF frame, Matrix matrix) {
        this.pageIndex = pageIndex;
        this.blockIndex = blockIndex;
        this.type = type;
        // bounds and frame are separate copies: an edit moves bounds while frame keeps the
        // original.
        this.bounds = bounds != null ? new RectF(bounds) : new RectF();
        this.text = text != null ? text : "";
        this.style = style;
        this.objectNum = objectNum;
        this.frame = frame != null ? new RectF(frame) : new RectF();
        this.matrix = matrix;
    }

    public final boolean isText() {
        return type == BlockType.Text;
    }

    public final boolean isImage() {
        return type == BlockType.Image;
    }

    public final boolean isEditable() {
        return editable;
    }

    /** True when the block names a real place: a page and a block index, neither negative. */
    public final boolean hasIndex() {
        return pageIndex >= 0 && blockIndex >= 0;
    }
}
