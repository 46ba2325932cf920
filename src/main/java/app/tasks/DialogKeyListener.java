package app.tasks;

import android.content.DialogInterface;
import android.view.KeyEvent;

/** Key listener of a DialogPresenter's dialog: back, when released, dismisses through the presenter. */
public final class DialogKeyListener implements DialogInterface.OnKeyListener {
    public final DialogPresenter presenter;

    public DialogKeyListener(DialogPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return false;
        }
        if (event.getAction() == KeyEvent.ACTION_UP) {
            presenter.dismiss();
        }
        return true;
    }
}
