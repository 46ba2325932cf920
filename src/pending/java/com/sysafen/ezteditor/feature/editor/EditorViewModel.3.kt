package com.sysafen.ezteditor.feature.editor

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.sysafen.ezteditor.core.engine.DocPosition
import com.sysafen.ezteditor.core.engine.DocumentRepository
import com.sysafen.ezteditor.core.engine.EditorSession
import com.sysafen.ezteditor.core.engine.LayoutInfo
import com.sysafen.ezteditor.core.engine.OpBatch
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class EditorViewModel(
    application: Application,
) : AndroidViewModel(application) {
    private var session: EditorSession? = null

    private var viewportRelayoutJob: Job? = null

    private val pipeJobs = ArrayList<Job>()

    val repository: DocumentRepository = DocumentRepository(application)

    val opMutex = Mutex()

    val _layoutInfo = MutableStateFlow<LayoutInfo?>(null)
    val _caretRect = MutableStateFlow<FloatArray?>(null)
    val _selectionRects = MutableStateFlow<FloatArray?>(null)
    val _imageSel = MutableStateFlow<ImageSel?>(null)
    private val _proofreadReview = MutableStateFlow<ProofreadReviewState?>(null)
    private var composingStart: DocPosition? = null
    private var anchor: DocPosition? = null
    private var focus: DocPosition? = null
    private var docKey: String? = null
    private var srcExt: String? = null
    private var autosaveJob: Job? = null
    private var breakUndoJob: Job? = null
    private var metaJob: Job? = null
    private var findJob: Job? = null
    private var composeJob: Job? = null

    private var composeUpToReq: Float = 0f

    private fun applyProofreadPreview(
        previous: ProofreadReviewState,
        requested: ProofreadReviewState,
        revealIndex: Int?,
    ) {
        _proofreadReview.value = requested.copy(applying = true)
        viewModelScope.launch {
            try {
                val geometry =
                    opMutex.withLock {
                        val s = session ?: throw IllegalStateException("The document is no longer open.")
                        rebuildProofreadPreview(s, requested)
                    }
                // A newer review may have replaced this one while the rebuild ran; its result is
                // then dropped so it cannot overwrite the newer state.
                if (_proofreadReview.value?.review !== requested.review) return@launch
                _proofreadReview.value =
                    requested.copy(
                        geometries = geometry,
                        applying = false,
                    )
                if (revealIndex != null) revealProofreadIssue(revealIndex)
            } catch (error: CancellationException) {
                // Cancellation is rethrown so it is not treated as a rebuild failure and does not
                // trigger the fallback.
                throw error
            } catch (error: Throwable) {
                // Fall back to the previous review's geometry; a failed rebuild keeps the stored one.
                val restored =
                    runCatching {
                        opMutex.withLock {
                            val s = session ?: throw IllegalStateException("The document is no longer open.")
                            rebuildProofreadPreview(s, previous)
                        }
                    }
                // The previous review is restored only if the failed request is still the current
                // one.
                if (_proofreadReview.value?.review === requested.review) {
                    _proofreadReview.value =
                        previous.copy(
                            geometries = restored.getOrDefault(previous.geometries),
                            applying = false,
                        )
                }
                toast(error.message ?: str(R.string.ed_proofread_load_failed), 5200)
            }
        }
    }

    private fun closeSession() {
        invalidateFormatOps()
        pipeJobs.forEach(Job::cancel)
        pipeJobs.clear()
        autosaveJob?.cancel()
        breakUndoJob?.cancel()
        metaJob?.cancel()
        findJob?.cancel()
        composeJob?.cancel()
        composeJob = null
        viewportRelayoutJob?.cancel()
        viewportRelayoutJob = null
        composeUpToReq = 0f
        // Jobs are cancelled before the session is closed and cleared.
        session?.close()
        session = null
    }

    private suspend fun commitImageGeometry(
        session: EditorSession,
        sel: ImageSel,
        rect: FloatArray,
        relocate: Boolean,
    ) {
        val info = _layoutInfo.value!!
        // The page is picked by the image's vertical center: a rect at y=100 with height 50 is
        // looked up at y=125.
        val oldPage = info.pageIndexAt(sel.rect[1] + sel.rect[3] * 0.5f)
        val page = if (relocate) info.pageIndexAt(rect[1] + rect[3] * 0.5f) else oldPage
        val fitted = fitImageRectToPage(rect, page)
        val cx = fitted[0] + fitted[2] * 0.5f
        val cy = fitted[1] + fitted[3] * 0.5f
        // A relocated image is anchored at the document position under its new center.
        val pos =
            if (relocate) session.hitTest(cx, cy) else sel.pos
        // A move whose new center hits a different area is ignored, and nothing is applied.
        if (pos.area != sel.pos.area) return
        val batch = OpBatch()
        batch.setImageGeometry(
            sel.pos,
            pos,
            fitted[0] - info.pageX(page),
            fitted[1] - info.pageTop(page),
            fitted[2],
            fitted[3],
        )
        val undo = session.apply(batch)
        // An empty undo record, or one whose first entry is 0, means the batch changed nothing, so
        // selection state is left as it was.
        if (undo.isEmpty() || undo[0] == 0) return
        val r = session.selectionRange()
        anchor = r.first
        focus = r.second
        composingStart = null
        val aspect =
            if (fitted[2] > 1f) fitted[3] / fitted[2] else sel.aspect
        _imageSel.value = sel.copy(
            pos = r.first,
            rect = fitted,
            aspect = aspect,
        )
        // Empty arrays clear the caret and text selection while an image is selected.
        _caretRect.value = floatArrayOf()
        _selectionRects.value = floatArrayOf()
    }

    fun comparePos(a: DocPosition, b: DocPosition): Int = compareDocPositions(a, b)

    /**
     * Each rect takes 4 floats, so a size of 8 yields offsets 0 and 4.
     */
    private fun asRectOffsets(r: FloatArray): IntProgression = 0 until r.size step 4

    /**
     * Counts code points, so a surrogate pair counts as one.
     */
    private fun codePointCount(s: String): Int = s.codePointCount(0, s.length)

    private fun autosavePathOrNull(): String? =
        repository.autosaveFile(docKey, srcExt).takeIf { it.exists() }?.absolutePath
}
