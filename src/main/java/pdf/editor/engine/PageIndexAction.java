/*
 * Calls setBlockList on a page with the two stored integers in constructor order and returns that
 * call's boolean.
 */
package pdf.editor.engine;

import com.briteto.pdf.edit.EzPdfEditorPage;

public final class PageIndexAction implements EditAction {
	public final int pageNumber, targetIndex;

	public PageIndexAction(int pageNumber, int targetIndex) {
		this.pageNumber = pageNumber; this.targetIndex = targetIndex;
	}

	@Override public final boolean applyToPage(EzPdfEditorPage page) {
		return page.setBlockList(pageNumber, targetIndex);
	}
}
