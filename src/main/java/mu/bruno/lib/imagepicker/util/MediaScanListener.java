/*
 * Receives MediaScannerConnection completion callbacks and routes them by the mode fixed at
 * construction. Mode 0 passes the new Uri and scanned path to notifyScanned; mode 1 returns with
 * no action; any other mode reads the static ScannerActivity.mode.
 */
package mu.bruno.lib.imagepicker.util;

import android.media.MediaScannerConnection;
import android.net.Uri;

import com.briteto.pdfreader.pdfviewer.v5.activities.ScannerActivity;

public final class MediaScanListener implements MediaScannerConnection.OnScanCompletedListener {
    public final int mode;

    public MediaScanListener(int mode) {
        this.mode = mode;
    }

    private final void notifyScanned(Uri uri, String path) {
    }

    @Override // android.media.MediaScannerConnection.OnScanCompletedListener
    public final void onScanCompleted(String path, Uri newUri) {
        switch (this.mode) {
            case 0:
                notifyScanned(newUri, path);
                return;
            case 1:
                break;
            default:
                int state = ScannerActivity.mode;
                break;
        }
    }
}
