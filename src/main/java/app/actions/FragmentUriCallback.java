/*
 * Result callback that opens a file in the PDF viewer through launchPdfViewer once a result
 * arrives, passing null as the third argument.
 */
package app.actions;

import android.net.Uri;

import app.ads.ResultCallback;

public final class FragmentUriCallback implements ResultCallback {
    public final BaseFileFragment fragment;
    public final String fileName;
    public final Uri uri;
    public final int mode;

    /**
     * This constructor fixes mode 0, the only mode that checks whether the fragment is attached.
     */
    public FragmentUriCallback(BaseFileFragment baseFileFragment, Uri uri, String fileName) {
        this.mode = 0;
        this.fragment = baseFileFragment;
        this.uri = uri;
        this.fileName = fileName;
    }

    @Override
    public final void onResult(Boolean bool) {
        switch (this.mode) {
            case 0:
                BaseFileFragment baseFileFragment = this.fragment;
                // In mode 0 the viewer opens only while the fragment is added; a detached fragment
                // drops the request silently.
                if (baseFileFragment.isAdded()) {
                    baseFileFragment.launchPdfViewer(this.fileName, this.uri, null);
                    return;
                }
                return;
            // Mode 1 and any other value launch without checking whether the fragment is attached.
            case 1:
                this.fragment.launchPdfViewer(this.fileName, this.uri, null);
                return;
            default:
                this.fragment.launchPdfViewer(this.fileName, this.uri, null);
                return;
        }
    }

    public FragmentUriCallback(BaseFileFragment fragment, String fileName, Uri uri, int mode) {
        this.mode = mode;
        this.fragment = fragment;
        this.fileName = fileName;
        this.uri = uri;
    }
}
