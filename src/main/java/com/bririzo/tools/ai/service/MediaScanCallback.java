package com.bririzo.tools.ai.service;

import android.media.MediaScannerConnection;
import android.net.Uri;

import java.util.concurrent.CountDownLatch;

/**
 * {@link MediaScannerConnection.OnScanCompletedListener} that either forwards the scan result
 * to {@link TranslateWorker} (mode 0) or simply releases the latch.
 */
public final class MediaScanCallback implements MediaScannerConnection.OnScanCompletedListener {

    public final int mode;
    public final CountDownLatch latch;

    public MediaScanCallback(CountDownLatch latch, int mode) {
        this.mode = mode;
        this.latch = latch;
    }

    /**
     * Mode 0 passes the latch on without counting it down here, so the waiting thread depends on
     * TranslateWorker.onScanCompleted to release it. Every other mode releases it at once.
     */
    @Override public final void onScanCompleted(String path, android.net.Uri uri) {
        switch (mode) {
            case 0:
                TranslateWorker.onScanCompleted(latch, path, uri);
                return;
            default:
                latch.countDown();
                return;
        }
    }
}
