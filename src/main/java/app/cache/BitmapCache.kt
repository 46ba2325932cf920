package app.cache

import android.content.Context
import android.graphics.Bitmap
import java.io.File
import java.io.FileOutputStream

/** Thumbnails of documents, kept as JPEG files in the cache folder under the hash of the document path. */
object BitmapCache {
    @JvmStatic
    fun thumbnailFile(context: Context, path: String): File =
        File(File(context.cacheDir, "thumbnails").apply { mkdirs() }, "${path.hashCode()}.jpg")

    /** Writes the bitmap at the given JPEG quality (none written for a null bitmap), recycling it after when asked. */
    @JvmStatic
    fun saveThumbnail(bitmap: Bitmap?, context: Context, path: String, quality: Int, recycle: Boolean) {
        if (bitmap == null) return
        FileOutputStream(thumbnailFile(context, path)).use { bitmap.compress(Bitmap.CompressFormat.JPEG, quality, it) }
        if (recycle) bitmap.recycle()
    }
}
