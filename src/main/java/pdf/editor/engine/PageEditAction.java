package pdf.editor.engine;

import android.view.View;

import androidx.core.view.accessibility.AccessibilityViewCommand;

import com.briteto.pdf.edit.EzPdfEditorPage;
import com.google.android.material.sidesheet.SideSheetBehavior;

import app.ads.ResultCallback;
import app.filelist.FileListAdapter;
import app.filelist.HomeListAdapter;
import blockmodel.TextBlock;
import blockmodel.TextStyle;

/**
 * mode picks the branch: in applyToPage 0 replaces an image, 1 sets a block alignment and any other
 * value overrides the insert style. In onResult 3 opens through FileListAdapter and any other
 * value through HomeListAdapter. perform ignores mode.
 */
public final class PageEditAction implements EditAction, ResultCallback, AccessibilityViewCommand {
	public final int mode, index;
	public final Object value;

	public PageEditAction(int index, Object value, int mode) {
		this.mode = mode; this.index = index; this.value = value;
	}

	/**
	 * Differs from the other constructor only in the order of its parameters.
	 */
	public PageEditAction(Object value, int index, int mode) {
		this.mode = mode; this.value = value; this.index = index;
	}

	@Override public boolean applyToPage(EzPdfEditorPage page) {
		switch (mode) {
		case 0: return page.replaceImage(index, (byte[]) value);
		case 1: {
			TextBlock bl = (TextBlock) value;
			return page.setBlockAlignment(bl.blockIndex, index);
		}
		default: {
			TextStyle s = (TextStyle) value;
			int sty = PdfEditorEngine.encodeStyleFlags(s);
			return page.setInsertStyleOverride(index, s.color,
					s.fontIndex, sty, s.size);
		}
		}
	}

	@Override public boolean perform(View view, AccessibilityViewCommand.CommandArguments arguments) {
		((SideSheetBehavior)value).setState(index);
		return true;
	}

	@Override public void onResult(Boolean p1) {
		switch (mode) {
		case 3: FileListAdapter.openFile(index, (FileListAdapter)value); break;
		default: HomeListAdapter.openItem(index, (HomeListAdapter)value); break;
		}
	}
}
