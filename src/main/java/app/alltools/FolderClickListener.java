/*
 * One click listener class serves two controls of the folder screen, chosen by kind.
 */
package app.alltools;

import android.view.View;

import com.briteto.pdfreader.pdfviewer.v5.activities.FolderActivity;

public final class FolderClickListener implements View.OnClickListener {
    public final int kind;

    public final FolderActivity activity;

    public FolderClickListener(FolderActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Kind 0 acts as back navigation. Any other kind, not only 1, runs the activity's action
        // handler.
        switch (kind) {
            case 0 -> activity.onBackPressed();
            default -> FolderActivity.handleActionClick(activity);
        }
    }
}
