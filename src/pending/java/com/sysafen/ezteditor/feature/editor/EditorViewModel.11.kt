package com.sysafen.ezteditor.feature.editor

import android.app.Application
import androidx.annotation.StringRes
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.sysafen.ezteditor.core.engine.BlankCaretTarget
import com.sysafen.ezteditor.core.engine.DocPosition
import com.sysafen.ezteditor.core.engine.EditorSession
import com.sysafen.ezteditor.core.engine.LayoutInfo
import com.sysafen.ezteditor.core.engine.WriterSearchMatch
import com.sysafen.ezteditor.core.engine.ZoneHit
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class EditorViewModel(application: Application) : AndroidViewModel(application) {

    private var session: EditorSession? = null
    private var anchor: DocPosition
    private var focus: DocPosition
    private var pendingBlankCaret: BlankCaretTarget? = null
    private var composingStart: DocPosition? = null

    private var breakUndoJob: Job? = null
    private var composeJob: Job? = null
    private val _layoutInfo: MutableStateFlow<LayoutInfo>
    private var composeUpToReq: Float = 0f

    /** Matches of the last find, selected by index. */
    private var findMatches: List<WriterSearchMatch>

    private val _caretRect: MutableStateFlow<FloatArray>
    private val _selectionRects: MutableStateFlow<FloatArray>
    val selectionRects: StateFlow<FloatArray>
    private val _imageSel: MutableStateFlow<ImageSel?>
    private val _tableSel: MutableStateFlow<TableSel?>
    private var tableSelectionScope: TableSelectionScope

    private val eventChannel: Channel<UiEvent>

    /**
     * Cancelling the previous job first makes this a debounce: the undo group breaks only 700 ms
     * after the last call, so rapid edits share one undo step.
     */
    private fun scheduleBreakUndo() {
        breakUndoJob?.cancel()
        breakUndoJob = viewModelScope.launch {
            delay(700)
            session?.breakUndoGroup()
        }
    }

    /**
     * The anchor can come after the focus when the selection was made backwards; callers get the
     * earlier position first.
     */
    private fun selRange(): Pair<DocPosition, DocPosition> {
        val a = anchor
        val f = focus
        val lo: DocPosition
        val hi: DocPosition
        if (comparePos(a, f) <= 0) {
            lo = a; hi = f
        } else {
            lo = f; hi = a
        }
        return Pair(lo, hi)
    }

    /** Selects the find match at [index] and reveals its rects. */
    private fun selectFindMatch(index: Int) = op { s ->
        val m = findMatches.getOrNull(index) ?: return@op
        anchor = m.start
        focus = m.end
        _imageSel.value = null
        s.setSelection(anchor, focus)
        refreshOverlays(s)
        // This is sent after refreshOverlays so the reveal uses the match's rects, not the
        // previous selection's.
        eventChannel.trySend(UiEvent.RevealFindMatch(_selectionRects.value))
    }

    private suspend fun selectImage(s: EditorSession, hit: ZoneHit) {
        pendingBlankCaret = null
        _tableSel.value = null
        val pos = hit.pos
        val end = pos.copy(off = pos.off + 3)
        anchor = pos
        focus = end
        composingStart = null
        s.setSelection(pos, end)
        val r = s.selectionRects()
        // Rects are flat x, y, w, h groups, so four floats means at least one rect.
        if (r.size >= 4) {
            val rectOffset = imageRectOffsetForPage(r, hit.pageIdx)
            val x = r[rectOffset]
            val y = r[rectOffset + 1]
            val w = r[rectOffset + 2]
            val h = r[rectOffset + 3]
            val outRect = floatArrayOf(x, y, w, h)
            val isFrame = hit.kind == 5
            // A width of 1 or less gives no usable ratio, so 0.66 is used instead of dividing by
            // it.
            val ratio = if (w > 1f) h / w else 0.66f
            _imageSel.value = ImageSel(pos, outRect, isFrame, ratio)
        }
        // Caret and text highlight are cleared so only the image selection is drawn.
        _caretRect.value = FloatArray(0)
        _selectionRects.value = FloatArray(0)
    }

    private suspend fun selectWordAt(s: EditorSession, x: Float, y: Float) {
        tableSelectionScope = TableSelectionScope.CARET
        _imageSel.value = null
        _tableSel.value = null
        val pos = s.hitTest(x, y)
        val sel2 = s.wordAt(pos)
        val s1 = sel2.first
        val e = sel2.second
        anchor = s1
        focus = e
        composingStart = null
        s.setSelection(s1, e)
        refreshOverlays(s)
    }

    /** Composes the document in chunks while the layout is partial, then refreshes its metadata. */
    private fun startComposeLoop() {
        // Only one loop runs at a time; a repeat call while composing does nothing.
        if (composeJob?.isActive == true) return
        session?.let { s ->
            composeJob = viewModelScope.launch {
                while (_layoutInfo.value.partial) {
                    val more = try {
                        s.composeMore(12)
                    } catch (_: Throwable) {
                        false
                    }
                    if (!more) break
                }
                composeUpToReq = 0f
                try {
                    // Metadata refresh runs once the loop ends, and its failure is ignored.
                    s.refreshMeta()
                } catch (_: Throwable) {
                }
            }
        }
    }

    private fun str(@StringRes resId: Int, vararg args: Any?): String {
        return getApplication<Application>().getString(resId, *args)
    }
}
