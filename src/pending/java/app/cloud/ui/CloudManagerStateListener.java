package app.cloud.ui;

import com.briteto.pdfreader.pdfviewer.cloud.activities.CloudManagerActivity;

import u2.j_2;

public final class CloudManagerStateListener implements j_2 {
    public final CloudManagerActivity activity;

    public CloudManagerStateListener(CloudManagerActivity activity) {
        this.activity = activity;
    }

    /**
     * Each r() callback reloads the file list, passing true to refreshFiles.
     */
    @Override
    public void r() {
        int zeroConstant = CloudManagerActivity.zeroConstant;
        activity.refreshFiles(true);
    }
}
