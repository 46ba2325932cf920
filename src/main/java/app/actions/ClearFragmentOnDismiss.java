/*
 * Dialog dismiss listener that sets the host fragment's bottom sheet back to null once the dialog
 * closes, whatever closed it.
 */
package app.actions;

import android.content.DialogInterface;

public final class ClearFragmentOnDismiss implements DialogInterface.OnDismissListener {
    public final BaseFileFragment fragment;

    public ClearFragmentOnDismiss(BaseFileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        this.fragment.setBottomSheet(null);
    }
}
