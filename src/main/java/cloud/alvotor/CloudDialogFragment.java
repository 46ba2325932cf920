package cloud.alvotor;

import androidx.fragment.app.DialogFragment;

/**
 * Cloud dialog whose primary button (ClickDispatcher kind 19) runs the action set on it and then
 * closes the dialog.
 */
public class CloudDialogFragment extends DialogFragment {
    public Runnable primaryAction;

    public void onPrimaryAction() {
        if (primaryAction != null) {
            primaryAction.run();
        }
        dismiss();
    }
}
