package capture;

import android.graphics.Bitmap;

import app.alltools.ScanResultHandler;

import java.util.function.Consumer;

/** Hands a captured bitmap and its document corners to the scanner screen's result handler. */
public final class BitmapResultTask implements Consumer<ScanResultHandler> {
    public final Bitmap bitmap;
    public final int[] corners;
    public final int kind;

    public BitmapResultTask(Bitmap bitmap, int[] corners, int kind) {
        this.bitmap = bitmap;
        this.corners = corners;
        this.kind = kind;
    }

    @Override
    public void accept(ScanResultHandler handler) {
        handler.handleConvertedBitmap(bitmap, corners);
    }
}
