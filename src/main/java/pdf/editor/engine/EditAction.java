/*
 * One edit applied to an editor page, returning whether it succeeded.
 */
package pdf.editor.engine;

import com.briteto.pdf.edit.EzPdfEditorPage;

public interface EditAction { boolean applyToPage(EzPdfEditorPage page); }
