package app.feature

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Matrix
import android.net.Uri
import android.provider.OpenableColumns
import android.view.View
import java.io.File
import java.nio.ByteBuffer
import java.util.Locale

/**
 * Small static helpers that the AI tools, the text dock, the dots indicator and the file
 * screens share.
 */
object AiFeatureHelper {

    /** Whole values print without a fraction: 12.0 gives "12", 1.2 gives "1.2". */
    @JvmStatic
    fun formatNumber(value: Float): String =
        if (value == Math.floor(value.toDouble()).toFloat()) value.toInt().toString() else value.toString()

    @JvmStatic
    fun formatFloat(value: Float): String = formatNumber(value)

    /** Sizes in B, KB, MB or GB with one decimal above bytes, e.g. 1536 gives "1.5 KB". */
    @JvmStatic
    fun formatFileSize(size: Long): String {
        if (size < 1024) return "$size B"
        val units = arrayOf("KB", "MB", "GB")
        var value = size / 1024.0
        var unit = 0
        while (value >= 1024 && unit < units.size - 1) {
            value /= 1024
            unit++
        }
        return String.format(Locale.US, "%.1f %s", value, units[unit])
    }

    @JvmStatic
    fun setWidth(width: Int, view: View) {
        val params = view.layoutParams
        params.width = width
        view.layoutParams = params
    }

    /** Gives this app read access to the picked uri; a null context or uri does nothing. */
    @JvmStatic
    fun grantReadPermission(context: Context?, uri: Uri?) {
        if (context != null && uri != null) {
            context.grantUriPermission(context.packageName, uri, Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
    }

    @JvmStatic
    fun onDocumentPicked(context: Context?, uri: Uri?) = grantReadPermission(context, uri)

    /**
     * A file uri gives its own file; any other uri is copied into the cache folder under its
     * display name.
     */
    @JvmStatic
    fun getFileFromUri(context: Context, uri: Uri): File {
        if (uri.scheme == "file") return File(uri.path!!)
        var name = "shared_" + System.currentTimeMillis()
        context.contentResolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)?.use {
            if (it.moveToFirst() && !it.isNull(0)) name = it.getString(0)
        }
        val file = File(context.cacheDir, File(name).name)
        context.contentResolver.openInputStream(uri)!!.use { input ->
            file.outputStream().use { input.copyTo(it) }
        }
        return file
    }

    /**
     * A camera frame in YUV_420_888 planes as an upright bitmap: turned by [rotation] degrees and,
     * when [mirror] is 1, flipped left to right.
     */
    @JvmStatic
    fun yuvToBitmap(y: ByteBuffer, yRowStride: Int, u: ByteBuffer, v: ByteBuffer, uvRowStride: Int, uvPixelStride: Int,
                    width: Int, height: Int, rotation: Int, mirror: Int): Bitmap {
        val pixels = IntArray(width * height)
        for (row in 0 until height) {
            for (col in 0 until width) {
                val luma = (y.get(row * yRowStride + col).toInt() and 0xFF).toFloat()
                val uvIndex = (row / 2) * uvRowStride + (col / 2) * uvPixelStride
                val cb = (u.get(uvIndex).toInt() and 0xFF) - 128f
                val cr = (v.get(uvIndex).toInt() and 0xFF) - 128f
                val r = (luma + 1.402f * cr).toInt().coerceIn(0, 255)
                val g = (luma - 0.344f * cb - 0.714f * cr).toInt().coerceIn(0, 255)
                val b = (luma + 1.772f * cb).toInt().coerceIn(0, 255)
                pixels[row * width + col] = (0xFF shl 24) or (r shl 16) or (g shl 8) or b
            }
        }
        val frame = Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888)
        if (rotation % 360 == 0 && mirror != 1) return frame
        val matrix = Matrix()
        matrix.postRotate(rotation.toFloat())
        if (mirror == 1) matrix.postScale(-1f, 1f)
        return Bitmap.createBitmap(frame, 0, 0, width, height, matrix, true)
    }
}
