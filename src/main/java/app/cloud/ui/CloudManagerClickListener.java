/*
 * Handles clicks on the cloud manager screen using an action code fixed at construction. Code 0
 * goes back, and 1 signs out and closes the screen. Code 2 and every other value log an upload
 * event and open a document picker. The picker's result goes to an ActionConsumer built with the
 * activity and code 3. Both upload branches read the activity's menuHelper, so it must be set
 * before such a click.
 */
package app.cloud.ui;

import android.view.View;

import com.briteto.pdfreader.pdfviewer.App;
import com.briteto.pdfreader.pdfviewer.cloud.activities.CloudManagerActivity;

import com.briteto.pdfreader.pdfviewer.cloud.presenter.AuthPresenter;

import filebrowser.DocumentFormats;
import app.ui.callbacks.ActionConsumer;

public final class CloudManagerClickListener implements View.OnClickListener {
    public final int action;
    public final CloudManagerActivity activity;

    public CloudManagerClickListener(CloudManagerActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        int action = this.action;
        CloudManagerActivity activity = this.activity;
        switch (action) {
            case 0:
                {
                    activity.onBackPressed();
                    return;
                }
            case 1:
                {
                    activity.getClass();
                    // Signs out (clears the saved tokens) before leaving.
                    new AuthPresenter().logout();
                    // The screen closes only after logout returns, since both run in order within
                    // the same click.
                    activity.finish();
                    return;
                }
            case 2:
                {
                    App.logEvent("upload_file_cloud");
                    // The picker is limited to DocumentFormats.documents, and the chosen files
                    // reach the consumer's accept method rather than this listener.
                    activity.menuHelper.pickDocuments(activity, DocumentFormats.documents, new ActionConsumer(activity, 3)::accept);
                    return;
                }
            default:
                {
                    App.logEvent("upload_file_cloud");
                    // Same as case 2, so any action code above 2 also starts an upload.
                    activity.menuHelper.pickDocuments(activity, DocumentFormats.documents, new ActionConsumer(activity, 3)::accept);
                    return;
                }
        }
    }
}
