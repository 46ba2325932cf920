/*
 * Handles clicks on the exit-warning popup's buttons. Type 0 only dismisses the popup. Any other
 * type runs the popup's onConfirm callback, if one is set, and then dismisses it.
 */
package popup;

import android.view.View;

public final class DialogClickListener implements View.OnClickListener {
    // 0 dismisses the popup; any other value runs the confirm action first.
    public final int type;
    public final ExitWarningPopup popup;

    public DialogClickListener(ExitWarningPopup exitWarningPopup, int type) {
        this.type = type;
        this.popup = exitWarningPopup;
    }

    @Override
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                this.popup.dismiss();
                return;
            default:
                ExitWarningPopup exitWarningPopup = this.popup;
                // The callback is read at click time, so it can be set any time before the tap. It
                // runs before dismiss(), so if it throws, the popup stays open.
                Runnable runnable = exitWarningPopup.onConfirm;
                if (runnable != null) {
                    runnable.run();
                }
                exitWarningPopup.dismiss();
                return;
        }
    }
}
