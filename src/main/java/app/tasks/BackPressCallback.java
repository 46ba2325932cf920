package app.tasks;

import androidx.activity.OnBackPressedCallback;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import android.app.Activity;

import app.actions.BaseActivity;

/**
 * Back-press callback of the app's screens, registered on the activity's dispatcher with the
 * activity as lifecycle owner. kind tells the registering screen apart (1 the photo editor, 2 AppActivityHandle,
 * 4 V4OnboardActivity, 5 any BaseActivity, 6 ImagePickerActivity); each BaseActivity hands the
 * back press to the screen's own onMyBackPress. The onboarding screen has none, so there a back press is used up: it is left
 * by its own next button only.
 */
public final class BackPressCallback extends OnBackPressedCallback {
    public final Activity activity;
    public final int kind;

    public BackPressCallback(Activity activity, int kind) {
        super(true);
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void handleOnBackPressed() {
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).onMyBackPress();
        } else if (kind == 1) {
            // The photo editor steps back through its pages (filters over crop), then closes.
            FragmentManager fragmentManager = ((FragmentActivity) activity).getSupportFragmentManager();
            if (fragmentManager.getBackStackEntryCount() > 0) {
                fragmentManager.popBackStack();
            } else {
                activity.finish();
            }
        }
    }
}
