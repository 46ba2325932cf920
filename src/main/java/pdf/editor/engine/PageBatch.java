/*
 * Groups pages under one integer kind; the list starts with the constructor's page, dirty false,
 * count zero.
 */
package pdf.editor.engine;

import com.briteto.pdf.edit.EzPdfEditorPage;

public final class PageBatch {
	public final int kind;
	public final java.util.ArrayList pages = new java.util.ArrayList<EzPdfEditorPage>();
	public boolean dirty;
	public int pageCount;
	public PageBatch(int kind, EzPdfEditorPage page) { this.kind = kind; pages.add(page); }
}
