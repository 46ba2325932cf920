/*
 * Sets one text block's line height to the stored scale on whatever page it is applied to. The
 * block index is read from the held TextBlock when the action runs, not when it is built.
 */
package pdf.editor.engine;

import com.briteto.pdf.edit.EzPdfEditorPage;

import blockmodel.TextBlock;

public final class ScaleAction implements EditAction {
	public final TextBlock pageRef;
	public final float scale;

	public ScaleAction(TextBlock pageRef, float scale) {
		this.pageRef = pageRef; this.scale = scale;
	}

	@Override public final boolean applyToPage(EzPdfEditorPage page) {
		// setBlockLineHeight takes the factor before the block index.
		return page.setBlockLineHeight(scale, pageRef.blockIndex);
	}
}
