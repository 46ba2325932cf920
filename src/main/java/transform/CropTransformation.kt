/*
 * A Glide bitmap transformation that passes the bitmap and corner points to
 * ImageUtils.roundCorners. When the bitmap's size differs from the recorded width and height, it
 * first rescales the corners with DalmeDor.scaleCorners. equals, hashCode and the disk-cache key
 * all use the array contents and both sizes, so instances with equal arrays share cache entries.
 */
package transform

import android.graphics.Bitmap
import app.dalmedor.DalmeDor
import app.util.ImageUtils
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import java.security.MessageDigest
import java.util.Arrays

class CropTransformation // width and height are the size of the image the corners were picked on
    (val corners: IntArray, val width: Int, val height: Int) :
    BitmapTransformation() {
    public override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        val data: ByteArray =
            ("Crop(c=" + Arrays.hashCode(this.corners) + ",ow=" + width + ",oh=" + height + ")").toByteArray(
                Charsets.UTF_8
            )
        messageDigest.update(data)
    }

    public override fun transform(
        pool: BitmapPool, toTransform: Bitmap, outWidth: Int,
        outHeight: Int
    ): Bitmap {
        var corners = corners
        // A width or height of zero or less turns rescaling off and the corners are used as given.
        // For example, corners picked on 1000x800 are rescaled for a 500x400 bitmap but not for a
        // 1000x800 one.
        if (width > 0) {
            // rescale the corners when the bitmap differs from the original image size
            if (height > 0 && (toTransform.width != width || toTransform.height != height)) {
                corners = DalmeDor.scaleCorners(
                    corners,
                    width,
                    height,
                    toTransform.width,
                    toTransform.height
                )
            }
        }
        return ImageUtils.roundCorners(toTransform, corners)!!
    }

    public override fun equals(o: Any?): Boolean {
        if (o !is CropTransformation) return false
        return Arrays.equals(
            this.corners,
            o.corners
        ) && width == o.width && height == o.height
    }

    public override fun hashCode(): Int {
        var result = Arrays.hashCode(this.corners)
        result = (31 * result) + width
        result = (31 * result) + height
        return result
    }
}
