package app.selection;

import android.view.ViewGroup;

import app.model.ModeHost;
import app.model.ToolMode;
import app.pdf.editor.DocumentCallbacks;
import app.pdf.editor.PdfPagerView;

import ui.popup.PopupManager;

/**
 * The document screen's EDIT mode host (the mode switch itself turns direct editing on and off).
 * reset drops the reading text selection, which the editor's own selection replaces while the
 * mode is on; leaving the mode drops it too.
 */
public final class SelectionTracker implements ModeHost {
    public DocumentCallbacks host;

    @Override
    public ToolMode mode() {
        return ToolMode.EDIT;
    }

    @Override
    public void attach(DocumentCallbacks host, ViewGroup overlay, ViewGroup sheetContainer, PopupManager popupManager) {
        this.host = host;
        reset();
    }

    @Override
    public void detach(ViewGroup overlay, ViewGroup sheetContainer) {
        reset();
        host = null;
    }

    @Override
    public boolean handleBack() {
        return false;
    }

    public void reset() {
        PdfPagerView pager = host != null ? host.activity.pagerView : null;
        if (pager != null) {
            pager.clearSelection();
        }
    }
}
