package app.tasks3;

import androidx.activity.OnBackPressedCallback;

import app.actions.BaseActivity;

/**
 * Back-press callback of the app's screens, registered on the activity's dispatcher with the
 * activity as lifecycle owner. kind tells the registering screen apart (2 AppActivityHandle,
 * 5 any BaseActivity); each hands the back press to the screen's own onMyBackPress.
 */
public final class BackPressCallback extends OnBackPressedCallback {
    public final BaseActivity activity;
    public final int kind;

    public BackPressCallback(BaseActivity activity, int kind) {
        super(true);
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void handleOnBackPressed() {
        activity.onMyBackPress();
    }
}
