package sheets;

import android.view.ViewGroup;

import app.panel.PropertyPanel;
import app.sheet.DismissReason;
import app.sheet.SheetDialogLayout;
import ui.popup.PopupManager;

/**
 * The colour sheet of a visual stamp: the stamp it recolours, the picker it shows through the
 * popup host, and the callback run when it closes.
 */
public final class ColorSheetPresenter {
    public final ViewGroup container;
    public final PopupManager sheetHost;
    public Object target;
    public Runnable callback;
    public PropertyPanel picker;
    public SheetDialogLayout handle;

    public ColorSheetPresenter(ViewGroup container, PopupManager sheetHost) {
        this.container = container;
        this.sheetHost = sheetHost;
    }

    /** Cancels the sheet showing, if any, and forgets its target. */
    public final void dismiss() {
        SheetDialogLayout sheet = handle;
        handle = null;
        picker = null;
        target = null;
        callback = null;
        if (sheet != null) {
            sheet.setOption(DismissReason.CANCEL);
        }
    }
}
