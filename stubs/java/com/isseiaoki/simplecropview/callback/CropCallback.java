// Stand-in for SimpleCropView (com.isseiaoki:simplecropview, not served): an image view with a crop frame
// that the user moves and resizes; crop() cuts that frame out of the image.

package com.isseiaoki.simplecropview.callback;

import android.graphics.Bitmap;

public interface CropCallback {
    void onSuccess(Bitmap cropped);

    void onError(Throwable e);
}
