package app.tasks;

import android.content.DialogInterface;

/** Dismiss listener of a DialogPresenter's dialog: kind 1 hides the soft keyboard the dialog's content may have opened. */
public final class PresenterDismissListener implements DialogInterface.OnDismissListener {
    public final DialogPresenter presenter;
    public final int kind;

    public PresenterDismissListener(DialogPresenter presenter, int kind) {
        this.presenter = presenter;
        this.kind = kind;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (kind == 1 && presenter.contentView != null) {
            presenter.inputMethodManager.hideSoftInputFromWindow(presenter.contentView.getWindowToken(), 0);
        }
    }
}
