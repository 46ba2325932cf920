/*
 * Routes a click on a ConfirmDialog button into the dialog's one-shot dismissWith: action 0 runs
 * the dialog's cancelAction, any other value its confirmAction, each read at click time.
 */
package app.sheet;

import android.view.View;

public final class ButtonClickListener implements View.OnClickListener {
    public final int action;
    public final ConfirmDialog owner;

    public ButtonClickListener(ConfirmDialog dialog, int i) {
        this.action = i;
        owner = dialog;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
        case 0:
            owner.dismissWith(owner.cancelAction);
            break;

        default:
            owner.dismissWith(owner.confirmAction);
            break;
        }
    }
}
