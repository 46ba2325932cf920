package pdf.editor.engine;

import com.briteto.pdf.edit.EzPdfEditorPage;

import blockmodel.TextBlock;

/**
 * Moves a block by an offset in page points, keeping its size.
 */
public final class BlockOffset implements EditAction {
	public final float dx;
	public final float dy;
	public final TextBlock block;

	public BlockOffset(float dx, float dy, TextBlock block) {
		this.dx = dx; this.dy = dy; this.block = block;
	}

	@Override public final boolean applyToPage(EzPdfEditorPage page) {
		return page.translateBlock(dx, dy, block.blockIndex);
	}
}
