package capture;

import android.graphics.Bitmap;

/** Makes a bitmap on request; null when there is nothing to take. */
public interface BitmapSupplier {
    Bitmap create();
}
