/*
 * Declares one method that supplies an Android Bitmap to its callers.
 */
package hwpx.image;

import android.graphics.Bitmap;

public interface BitmapSource {

    Bitmap getBitmap();
}
