package com.briteto.ebook;

import android.util.Log;

/**
 * Hands a converter's progress and result to MuPdfBaseActivity: kind 0 is an EPUB conversion,
 * kind 1 a DjVu-to-PDF one. Kind 2 carries the path that EpubConverter wrote.
 */
public final class ConversionCallback {
    public final Object target;
    public final int kind;

    public ConversionCallback(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    public void onProgress(int percent) {
        MuPdfBaseActivity activity = (MuPdfBaseActivity) target;
        Log.i(activity.getLogTag(), "  PROGRESS " + percent);
    }

    /** Opens the converted file on the main thread; a null or empty path shows the open error. */
    public void onResult(String path) {
        MuPdfBaseActivity activity = (MuPdfBaseActivity) target;
        activity.runOnUiThread(() -> {
            if (path == null || path.isEmpty()) {
                activity.showOpenError();
            } else {
                activity.openDocument(path, kind == 0 ? "application/epub+zip" : "application/pdf");
            }
        });
    }
}
