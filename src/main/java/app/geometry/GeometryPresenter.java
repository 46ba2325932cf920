package app.geometry;

import android.view.ViewGroup;

import app.sheet.BottomSheetView;
import app.sheet.SheetDialogLayout;

import ui.popup.PopupManager;

/**
 * The document mode controller's sheet presenter over the page overlay: container is the overlay
 * the sheets belong to, popups the manager that shows them.
 */
public final class GeometryPresenter {
    public ViewGroup container;
    public PopupManager popups;

    /** Shows the sheet over the overlay; null while the presenter has no popup manager. */
    public SheetDialogLayout show(BottomSheetView sheet) {
        if (popups == null || container == null) {
            return null;
        }
        return popups.showPopup(sheet, null);
    }
}
