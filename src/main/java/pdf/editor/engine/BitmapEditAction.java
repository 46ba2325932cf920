/*
 * Applies an edit to a page's bitmap at a zoom, returning a boolean.
 */
package pdf.editor.engine;

import android.graphics.Bitmap;

import com.briteto.pdf.edit.EzPdfEditorPage;

public interface BitmapEditAction {
	boolean applyToBitmap(EzPdfEditorPage page, Bitmap bmp, float zoom);
}
