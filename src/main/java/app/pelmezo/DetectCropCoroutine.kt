package app.pelmezo

import android.app.Application
import android.support.v4.media.session.LoadingDialogHelper
import app.crop.CropInfo
import app.dalmedor.DalmeDor
import com.bumptech.glide.Glide
import ml.ProcessingMode

// ── Internal helpers ──────────────────────────────────────────────────────────

/**
 * Loads the page bitmap, detects its corners and scales them to the page's
 * target size. The Glide request is always cleared, even if detection throws.
 * Returns null when no corners are detected.
 */
@Suppress("BlockingMethodInNonBlockingContext")
internal suspend fun PhotoEditorViewModel.detectCrop(
    app: Application,
    state: CropInfo
): IntArray? {
    val uri = state.uri
    val targetW: Int
    val targetH: Int

    val futureTarget = Glide.with(app)
        .asBitmap()
        .load(uri)
        .submit()

    return try {
        val bmp = futureTarget.get()          // blocking — runs on Dispatchers.IO
        targetW = bmp.width
        targetH = bmp.height
        // Throws if K returns null; the callers' catch handles it.
        val corners = LoadingDialogHelper.detectCorners(bmp, ProcessingMode.PRECISE)!!
        // A first value below zero, like an empty array, means no corners were found, so null is
        // returned.
        if (corners.isNotEmpty() && corners[0] >= 0)
            // Corners are found in bitmap pixels and mapped to state.targetWidth by
            // state.targetHeight.
            DalmeDor.scaleCorners(corners, targetW, targetH, state.width, state.height)
        else null
    } finally {
        Glide.with(app).clear(futureTarget)
    }
}
