/*
 * Presents an AiHost view as a popup overlay while the reported tool mode is MORE. attach clears
 * both containers, creates the view with this presenter as its listener and keeps the ChromeSheet
 * returned by the popup manager. handleBack cancels that sheet, and detach clears the containers
 * and drops every held reference.
 */
package app.export;

import android.view.ViewGroup;

import app.model.DocumentModeController;
import app.model.FormHost;
import app.model.ModeHost;
import app.model.ToolMode;
import app.pdf.editor.DocumentCallbacks;
import app.callbacks.DispatchCallback;
import app.sheet.ChromeSheet;
import app.sheet.DismissReason;
import ui.popup.PopupManager;

public final class AiPresenter implements ModeHost, AiState {
    public AiHost view;
    public ChromeSheet pendingStatus;

    public DocumentModeController session;
    public FormHost host;

    @Override
    public final void attach(DocumentCallbacks host, ViewGroup overlay, ViewGroup sheetContainer, PopupManager popupManager) {
        this.host = host;
        overlay.removeAllViews();
        sheetContainer.removeAllViews();
        view = new AiHost(overlay.getContext());
        view.setListener(this);
        pendingStatus = popupManager.showOverlay(view, new DispatchCallback(this, view, 1));
    }

    @Override
    public final boolean handleBack() {
        ChromeSheet status = pendingStatus;

        // With no sheet held, returning false leaves the back press for the caller to handle.
        if (status == null) {
            return false;
        }

        status.setOption(DismissReason.CANCEL);
        return true;
    }

    @Override
    public final ToolMode mode() {
        return ToolMode.MORE;
    }

    @Override
    public final void detach(ViewGroup overlay, ViewGroup sheetContainer) {
        overlay.removeAllViews();
        sheetContainer.removeAllViews();
        // Clearing these makes a later handleBack return false and the export path skip committing
        // a sheet.
        pendingStatus = null;
        view = null;
        host = null;
    }
}
