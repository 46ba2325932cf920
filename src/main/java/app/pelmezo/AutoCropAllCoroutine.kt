package app.pelmezo

import android.app.Application
import android.support.v4.media.session.LoadingDialogHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import ml.ProcessingMode

/**
 * Fills in crop points for every page: pages without current points get them
 * detected, and each page's detected points are reset to its current points.
 */
suspend fun PhotoEditorViewModel.autoCropAll() {
    // Reset in finally, so the flag clears even when detection throws.
    cropProcessing.value = true
    try {
        val app = getApplication<Application>()
        // The flag is set only after warmup returns, so a failed warmup is retried on the next
        // call.
        if (!autoCropStarted) {
            withContext(Dispatchers.IO) { LoadingDialogHelper.prepareCornerDetector(ProcessingMode.PRECISE) }
            autoCropStarted = true
        }
        val current = cropStates.value
        cropStates.value = ArrayList(current).also { updated ->
            for (i in updated.indices) {
                val state = updated[i]
                // Pages that already have corners keep them; only the rest are detected.
                val points = state.corners ?: withContext(Dispatchers.IO) {
                    detectCrop(app, state)
                }
                if (points != null) {
                    val copy = state.copy()
                    // Separate copies, so later edits to corners leave detectedPoints
                    // unchanged.
                    copy.detectedPoints = points.copyOf()
                    copy.corners = points.copyOf()
                    updated[i] = copy
                }
            }
        }
        // Reached only if every page finished without throwing; otherwise cropStates keeps its old
        // value and CropError is posted.
        sendEvent(ApplyAllEvent)
    } catch (e: Exception) {
        sendEvent(CropError(e.message ?: "AI crop failed"))
    } finally {
        cropProcessing.value = false
    }
}
