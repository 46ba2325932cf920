/*
 * Saves a captured scanner bitmap to the cache directory and passes it on to the scanner screen.
 * Kind 0 gives the saved file's Uri and the crop corners to addPhotoFromUri on the main thread.
 * Any other kind first scales a preview to the preview view's size, records the page in
 * activity.pages and then shows the preview on the main thread. Scaling and file writing run on
 * the caller's dispatcher; only the UI calls switch to Dispatchers.Main.
 */
package app.alltools

import android.graphics.Bitmap
import com.briteto.ebook.addPhotoFromUri
import com.briteto.ebook.PdfCoroutine
import com.briteto.pdfreader.pdfviewer.v5.activities.ScannerActivity
import com.briteto.pdfreader.photoeditor.data.PageInfo
import filter.FilterType
import android.net.Uri
import com.briteto.pdfreader.pdfviewer.v4.utils.FileUtils
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ScannerBitmapCoroutine(private val bitmap: Bitmap?, private val activity: ScannerActivity, private val corners: IntArray?, private val kind: Int) {
    suspend operator fun invoke() {
        when (kind) {
            0 -> {
                // bitmap must not be null, because !! throws. If saving fails, a null Uri is still
                // passed to addPhotoFromUri.
                val uri = saveBitmap(bitmap!!)
                withContext(Dispatchers.Main) {
                    addPhotoFromUri(activity, uri, corners)
                }
            }
            else -> {
                // The target size is read from the preview view, so the view must already be laid
                // out. A width or height of 0 makes createScaledBitmap throw.
                val preview = Bitmap.createScaledBitmap(bitmap!!, activity.binding.previewImage.width, activity.binding.previewImage.height, true)
                val uri = saveBitmap(bitmap)
                // A failed save adds no page, but the preview is still shown.
                if (uri != null) {
                    activity.pages.add(PageInfo(uri, corners, FilterType.AUTO))
                }
                withContext(Dispatchers.Main) {
                    PdfCoroutine().showScannedBitmap(activity, preview)
                }
            }
        }
    }

    /** Writes the bitmap as a PNG in the cache dir; null when it could not be written. */
    private fun saveBitmap(bitmap: Bitmap): Uri? {
        // The name is scan_ plus the current time in milliseconds, so two saves within the same
        // millisecond get the same file.
        val file = File(activity.cacheDir, "scan_" + System.currentTimeMillis() + ".png")
        return if (FileUtils.saveBitmapToFile(bitmap, file)) Uri.fromFile(file) else null
    }
}
