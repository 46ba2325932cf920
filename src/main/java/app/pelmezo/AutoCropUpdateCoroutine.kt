package app.pelmezo

import android.app.Application
import android.support.v4.media.session.LoadingDialogHelper
import app.crop.CropInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import ml.ProcessingMode

/**
 * Background detection for a specific subset of pages.
 *
 * Does NOT set [cropProcessing]. A page is only updated while the same uri
 * still sits at its index.
 *
 * @param pages (adapterIndex, state) pairs of the pages to detect.
 */
suspend fun PhotoEditorViewModel.autoCropUpdate(
    pages: ArrayList<IndexedValue<CropInfo>>
) {
    val app = getApplication<Application>()
    // Any exception ends the whole batch; pages already published keep their points.
    try {
        if (!autoCropStarted) {
            withContext(Dispatchers.IO) { LoadingDialogHelper.prepareCornerDetector(ProcessingMode.PRECISE) }
            autoCropStarted = true
        }
        // Pages are detected one at a time; a null result skips that page.
        for ((adapterIndex, snapshot) in pages) {
            val detected = withContext(Dispatchers.IO) {
                detectCrop(app, snapshot)
            } ?: continue

            // Read again after each detection, because cropStates may have changed while detection
            // ran.
            val current = cropStates.value
            val updated = ArrayList(current)
            // The list may have shrunk meanwhile; such pages are skipped.
            if (adapterIndex < 0 || adapterIndex >= updated.size) continue
            val live = updated[adapterIndex]
            // Skip the page if a different uri now sits at this index.
            if (live.uri != snapshot.uri) continue
            val copy = live.copy()
            // corners gets its own copy, so editing it leaves detectedPoints intact.
            copy.detectedPoints = detected
            copy.corners = detected.copyOf()
            updated[adapterIndex] = copy
            // Published per page, so each result appears as soon as it is ready.
            cropStates.value = updated
        }
    } catch (e: Exception) {
        // Detection failures are ignored.
    }
}
