package pdf.editor.engine;

import android.graphics.Bitmap;
import android.graphics.RectF;

import com.briteto.pdf.edit.EzPdfEditorPage;

import blockmodel.TextBlock;

/**
 * A block and a rectangle in page points. Kind 0 sets the block's bounds to the rectangle; kind 1
 * renders the block into a bitmap covering the rectangle; kind 2 renders the block's underlay for
 * the rectangle. Rendering scales by zoom and shifts by the rectangle's scaled top-left corner.
 */
public final class BlockBoundsCall implements EditAction, BitmapEditAction {
	public final TextBlock block;
	public final RectF bounds;
	public final int kind;

	public BlockBoundsCall(TextBlock block, RectF bounds, int kind) {
		this.block = block; this.bounds = bounds; this.kind = kind;
	}

	@Override public final boolean applyToPage(EzPdfEditorPage page) {
		return page.setBlockBounds(block.blockIndex, bounds.left, bounds.top, bounds.right, bounds.bottom);
	}

	@Override public final boolean applyToBitmap(EzPdfEditorPage page, Bitmap bmp, float zoom) {
		float dx = -bounds.left * zoom;
		float dy = -bounds.top * zoom;
		if (kind == 2) {
			return page.renderUnderlay(block.blockIndex, bmp, zoom,
					bounds.left, bounds.top, bounds.right, bounds.bottom, zoom, dx, dy);
		}
		return page.renderBlock(block.blockIndex, bmp, zoom, zoom, dx, dy);
	}
}
