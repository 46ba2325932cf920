package popup;

import android.content.Context;
import android.widget.PopupWindow;

import app.internal.CursorAnchorController;

/**
 * A popup window of the app; a click outside it (ActionClickListener kind 15) closes it once its
 * anchor controller holds a state.
 */
public class BasePopup extends PopupWindow {
    public CursorAnchorController anchorController;

    public BasePopup(Context context) {
        super(context);
    }

    public void dismissPopup() {
        if (isShowing()) {
            dismiss();
        }
    }
}
