package picker

import android.content.ContentResolver
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.widget.Toast
import java.io.File
import java.io.FileOutputStream

/**
 * Compression step of the image picker (BackgroundWorkTask kind 4): the picked image is written
 * again at growing [resize] steps until it fits [maxSize] bytes and [maxWidth] x [maxHeight]
 * pixels; a limit of 0 is no limit.
 */
class ImageCompressor(
    val activity: ImagePickerHost,
    val context: Context,
    val maxSize: Long,
    val maxWidth: Int,
    val maxHeight: Int,
) {
    val cacheDir: File
        get() = context.cacheDir

    val contentResolver: ContentResolver
        get() = context.contentResolver

    /**
     * Writes [file] as a JPEG whose longer side is cut by a tenth per [step], within the
     * dimension limits. Null when the image can't be read or gets smaller than 100 pixels.
     */
    fun resize(file: File, step: Int): File? {
        val bitmap = BitmapFactory.decodeFile(file.absolutePath) ?: return null
        var scale = Math.pow(0.9, step.toDouble())
        if (maxWidth > 0) scale = minOf(scale, maxWidth.toDouble() / bitmap.width)
        if (maxHeight > 0) scale = minOf(scale, maxHeight.toDouble() / bitmap.height)
        val width = (bitmap.width * minOf(scale, 1.0)).toInt()
        val height = (bitmap.height * minOf(scale, 1.0)).toInt()
        if (maxOf(width, height) < 100) {
            bitmap.recycle()
            return null
        }
        val scaled = Bitmap.createScaledBitmap(bitmap, width, height, true)
        val out = File.createTempFile("image_picker", ".jpg", cacheDir)
        FileOutputStream(out).use { scaled.compress(Bitmap.CompressFormat.JPEG, 90, it) }
        if (scaled !== bitmap) scaled.recycle()
        bitmap.recycle()
        return out
    }

    fun showError(message: Int) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
    }
}
