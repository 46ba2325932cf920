/*
 * Takes the Uri delivered by an activity result launcher and hands it to
 * BatchFormatConvertFragment. Kind 0 sends it to onUriPicked, and any other kind sends it to
 * onImportUriPicked.
 */
package com.sysafen.ezteditor.feature.formatconvert;

import android.net.Uri;

import androidx.activity.result.ActivityResultCallback;

public final class BatchFormatUriCallback implements ActivityResultCallback {
    public final BatchFormatConvertFragment fragment;
    // Selects which handler receives the picked Uri.
    public final int kind;

    public BatchFormatUriCallback(BatchFormatConvertFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void onActivityResult(Object result) {
        // The cast to Uri does not check for null, so a null result passes through and reaches the
        // handler as null.
        switch (this.kind) {
            case 0:
                BatchFormatConvertFragment.onUriPicked(this.fragment, (Uri) result);
                return;
            default:
                BatchFormatConvertFragment.onImportUriPicked(this.fragment, (Uri) result);
                return;
        }
    }
}
