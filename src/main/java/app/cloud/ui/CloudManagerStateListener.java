/*
 * Forwards swipe-to-refresh gestures to the cloud manager activity it holds, which does the reload
 * itself; the listener keeps no state besides that reference.
 */
package app.cloud.ui;

import com.briteto.pdfreader.pdfviewer.cloud.activities.CloudManagerActivity;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public final class CloudManagerStateListener implements SwipeRefreshLayout.OnRefreshListener {
    public final CloudManagerActivity activity;

    public CloudManagerStateListener(CloudManagerActivity activity) {
        this.activity = activity;
    }

    /**
     * Each refresh reloads the file list, passing true to refreshFiles.
     */
    @Override
    public void onRefresh() {
        activity.refreshFiles(true);
    }
}
