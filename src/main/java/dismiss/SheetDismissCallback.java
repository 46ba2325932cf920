package dismiss;

import app.sheet.DismissListener;
import app.sheet.DismissReason;
import sheets.ColorSheetPresenter;
import ui.popup.PopupManager;

/**
 * Runs when a sheet closes. Kinds 6 (overlay) and 7 (popup): the popup manager frees the slot the
 * sheet held, shows what waits, then tells the caller's listener. Kind 10: the stamp colour sheet
 * of a page view closed, so its presenter forgets it and the close callback runs.
 */
public final class SheetDismissCallback implements DismissListener {
    public final int kind;
    public final Object owner;
    public final Object sheet;
    public final Object listener;
    public final Object target;

    public SheetDismissCallback(int kind, Object owner, Object sheet, Object listener) {
        this(kind, owner, sheet, listener, null);
    }

    public SheetDismissCallback(int kind, Object owner, Object sheet, Object listener, Object target) {
        this.kind = kind;
        this.owner = owner;
        this.sheet = sheet;
        this.listener = listener;
        this.target = target;
    }

    @Override
    public void onDismissed(DismissReason reason) {
        if (kind == 10) {
            ColorSheetPresenter presenter = (ColorSheetPresenter) owner;
            // A newer sheet may have replaced this one; only this sheet's own state is cleared.
            if (presenter.picker == sheet && presenter.target == target) {
                presenter.handle = null;
                presenter.picker = null;
                presenter.target = null;
                presenter.callback = null;
            }
            if (listener != null) {
                ((Runnable) listener).run();
            }
            return;
        }
        PopupManager manager = (PopupManager) owner;
        if (kind == 6) {
            if (manager.activeOverlay == sheet) manager.activeOverlay = null;
            if (manager.cancelledOverlay == sheet) manager.cancelledOverlay = null;
            if (manager.pendingOverlay == sheet) manager.pendingOverlay = null;
        } else {
            if (manager.activePopup == sheet) manager.activePopup = null;
            if (manager.cancelledPopup == sheet) manager.cancelledPopup = null;
            if (manager.pendingPopup == sheet) manager.pendingPopup = null;
        }
        manager.showPending();
        if (listener != null) {
            ((DismissListener) listener).onDismissed(reason);
        }
    }
}
