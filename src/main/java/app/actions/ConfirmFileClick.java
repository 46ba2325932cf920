/*
 * Click listener that closes the host fragment's bottom sheet and then opens the stored file
 * through BaseFileFragment.openFileByType, passing the stored text along.
 */
package app.actions;

import android.view.View;

import java.io.File;

public final class ConfirmFileClick implements View.OnClickListener {
    public final int mode;
    public final BaseFileFragment fragment;
    public final File file;
    public final String text;

    public ConfirmFileClick(BaseFileFragment fragment, File file, String text, int mode) {
        this.mode = mode;
        this.fragment = fragment;
        this.file = file;
        this.text = text;
    }

    @Override
    public final void onClick(View view) {
        // Every mode takes the same steps: the sheet is dismissed before the file opens, and
        // getBottomSheet must not return null at that point.
        switch (this.mode) {
            case 0:
                BaseFileFragment host = this.fragment;
                host.getBottomSheet().dismiss();
                BaseFileFragment.openFileByType(host, this.file, this.text);
                return;

            default:
                BaseFileFragment otherHost = this.fragment;
                otherHost.getBottomSheet().dismiss();
                BaseFileFragment.openFileByType(otherHost, this.file, this.text);
                return;
        }
    }
}
