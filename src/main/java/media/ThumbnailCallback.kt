package media

import android.graphics.Bitmap

/** Receives a media cell's thumbnail; null clears the image. */
interface ThumbnailCallback {
    fun setCropBitmap(bitmap: Bitmap?)
}
