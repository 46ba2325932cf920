package com.briteto.pdfreader.pdfviewer.shell;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.provider.MediaStore;
import java.io.File;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaScannerConnection;

/**
 * Host stand-in for a device's media scanner: scanFile has the system's media index (the shell's {@link MediaIndex})
 * index each file, through MediaStore.scanFile as Android does, and then calls back from a thread of its own with the
 * file's content URI (null where no index answers). Robolectric's own shadow, which only records the paths, still
 * records them.
 */
@Implements(MediaScannerConnection.class)
public class ShadowMediaScanner extends ShadowMediaScannerConnection {
    @Implementation
    protected static void scanFile(Context context, String[] paths, String[] mimeTypes, MediaScannerConnection.OnScanCompletedListener callback) {
        ShadowMediaScannerConnection.scanFile(context, paths, mimeTypes, callback);
        new Thread(() -> {
            for (String path : paths) {
                Uri uri = null;
                try {
                    uri = MediaStore.scanFile(context.getContentResolver(), new File(path));
                } catch (RuntimeException e) {
                    // no media index on this device
                }
                if (callback != null) callback.onScanCompleted(path, uri);
            }
        }, "media scanner").start();
    }
}
