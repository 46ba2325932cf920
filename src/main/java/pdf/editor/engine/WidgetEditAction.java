/*
 * Applies one TextStyle to the range between startIndex and endIndex on a page. It passes the
 * style's size, color and font index, plus the flags packed by encodeStyleFlags.
 */
package pdf.editor.engine;

import com.briteto.pdf.edit.EzPdfEditorPage;

import blockmodel.TextStyle;

public final class WidgetEditAction implements EditAction {

	public final int startIndex, endIndex, count;
	public final TextStyle style;

	/**
	 * The third argument, named selected, is stored as count and passed on unchanged.
	 */
	public WidgetEditAction(int startIndex, int endIndex, int selected, TextStyle style) {
		this.startIndex = startIndex; this.endIndex = endIndex;
		this.count = selected; this.style = style;
	}

	@Override public final boolean applyToPage(EzPdfEditorPage page) {
		TextStyle s = style;
		// The style is read when the action is applied, so any change to the shared TextStyle
		// object before then is included.
		return page.setRangeStyle(-1, startIndex, endIndex, count,
				s.size, s.color,
				s.fontIndex, PdfEditorEngine.encodeStyleFlags(s));
	}
}
