package image;

import android.graphics.Bitmap;

/** Takes a bitmap once it has been loaded. */
public interface BitmapListener {
    void onBitmapLoaded(Bitmap bitmap);
}
