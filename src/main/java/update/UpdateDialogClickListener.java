/*
 * Handles the three clickable views of UpdateDialog, chosen by kind. Kind 0 opens the store
 * listing, trying a market URI first and falling back to a web URL when no activity handles it. It
 * then runs onUpdate and dismisses the dialog unless the update is forced. Kind 1 and any other
 * value just run onUpdate, if set, and dismiss.
 */
package update;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.briteto.pdfreader.pdfviewer.v5.data.RemoteUpdateApp;

import app.filelist.MainActivityAction;

public final class UpdateDialogClickListener implements View.OnClickListener {
    public final int kind;
    public final UpdateDialog dialog;

    public UpdateDialogClickListener(UpdateDialog updateDialog, int kind) {
        this.kind = kind;
        this.dialog = updateDialog;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                try {
                    Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=com.example.documentapp"));
                    // FLAG_ACTIVITY_NEW_TASK is required when starting an activity from
                    // a non-activity context.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    this.dialog.getContext().startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Intent intent2 = new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=com.example.documentapp"));
                    intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    this.dialog.getContext().startActivity(intent2);
                }
                RemoteUpdateApp remoteUpdateApp2 = this.dialog.update;
                // A forced update keeps the dialog open
                if (remoteUpdateApp2 == null || !remoteUpdateApp2.getForceUpdate()) {
                    // onUpdate runs before dismiss, so the callback runs while the dialog is still
                    // showing.
                    MainActivityAction mainActivityAction = this.dialog.onUpdate;
                    if (mainActivityAction != null) {
                        mainActivityAction.invoke();
                    }
                    this.dialog.dismiss();
                    return;
                }
                return;
            // Kind 1 and the default branch do the same thing; both close the dialog regardless of
            // the forced-update flag.
            case 1:
                MainActivityAction mainActivityAction2 = this.dialog.onUpdate;
                if (mainActivityAction2 != null) {
                    mainActivityAction2.invoke();
                }
                this.dialog.dismiss();
                return;
            default:
                MainActivityAction mainActivityAction3 = this.dialog.onUpdate;
                if (mainActivityAction3 != null) {
                    mainActivityAction3.invoke();
                }
                this.dialog.dismiss();
                return;
        }
    }
}
