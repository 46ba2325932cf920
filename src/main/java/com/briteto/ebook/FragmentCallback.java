package com.briteto.ebook;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * Progress dialog of an ebook job. Once the user cancels it, progress updates (ViewRunnable mode 1)
 * no longer show it again.
 */
public final class FragmentCallback extends ProgressDialog {
    public boolean cancelled;

    public FragmentCallback(Context context) {
        super(context);
        setProgressStyle(STYLE_HORIZONTAL);
        setOnCancelListener(dialog -> this.cancelled = true);
    }
}
