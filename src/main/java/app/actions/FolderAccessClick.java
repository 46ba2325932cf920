/*
 * Click listener with two modes, chosen by the constructor. The two-argument form launches the
 * system folder-tree picker for a result, and the one-argument form dismisses the host fragment's
 * bottom sheet.
 */
package app.actions;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;

import java.io.File;

public final class FolderAccessClick implements View.OnClickListener {
    public final int mode;
    public final BaseFileFragment fragment;

    /**
     * The file argument only selects mode 0. It is not stored.
     */
    public FolderAccessClick(BaseFileFragment fragment, File file) {
        this.mode = 0;
        this.fragment = fragment;
    }

    public FolderAccessClick(BaseFileFragment fragment) {
        this.mode = 1;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                Fragment host = this.fragment;
                // The picker's result comes back to the fragment with request code 24.
                host.startActivityForResult(intent, 24);
                return;

            default:
                this.fragment.getBottomSheet().dismiss();
                return;
        }
    }
}
