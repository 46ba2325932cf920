package pdf.editor.engine;

import com.briteto.pdf.edit.EzPdfEditorPage;

import blockmodel.TextBlock;
import blockmodel.TextStyle;

/**
 * Applies a style to the whole text of one block, as replaceText does after a replacement: the
 * range runs from 0 past any block length, and mask picks the style fields that are set.
 */
public final class BlockStyleRequest implements EditAction {
	public final TextBlock block;
	public final int mask;
	public final TextStyle style;

	public BlockStyleRequest(TextBlock block, int mask, TextStyle style) {
		this.block = block; this.mask = mask; this.style = style;
	}

	@Override public final boolean applyToPage(EzPdfEditorPage page) {
		return page.setRangeStyle(block.blockIndex, 0, 1_073_741_823, mask, style.size, style.color,
				style.fontIndex, PdfEditorEngine.encodeStyleFlags(style));
	}
}
