/*
 * Immutable pairing of an editor page with the integer left and top values given.
 */
package pdf.editor.engine;

import com.briteto.pdf.edit.EzPdfEditorPage;

public final class PageRef {
	public final int left, top;
	public final EzPdfEditorPage page;
	public PageRef(int left, int top, EzPdfEditorPage page) {
		this.left = left; this.top = top; this.page = page;
	}
}
