package com.sysafen.ezteditor.feature.editor

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.sysafen.ezteditor.core.engine.DocPosition
import com.sysafen.ezteditor.core.engine.EditorSession
import com.sysafen.ezteditor.core.engine.LayoutInfo
import com.sysafen.ezteditor.core.engine.OpBatch
import com.sysafen.ezteditor.core.engine.TableContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class EditorViewModel(app: Application) : AndroidViewModel(app) {
    private var session: EditorSession? = null
    private val _uiState = MutableStateFlow(EditorUiState())
    private val _layoutInfo = MutableStateFlow(LayoutInfo())
    private val _caretRect = MutableStateFlow(FloatArray(0))
    val caretRect: StateFlow<FloatArray> = _caretRect
    private val _selectionRects = MutableStateFlow(FloatArray(0))
    val selectionRects: StateFlow<FloatArray> = _selectionRects
    private val _imageSel = MutableStateFlow<ImageSel?>(null)
    private val _tableSel = MutableStateFlow<TableSel?>(null)
    private var tableSelectionScope = TableSelectionScope.CARET

    private var pendingTypingFormat: PendingTypingFormat? = null

    // Current selection anchor/focus; pending composing (IME) range.
    private lateinit var anchor: DocPosition
    private lateinit var focus: DocPosition
    private var composingStart: DocPosition? = null

    // Text around the caret, cached from the last overlay refresh.
    private var textBeforeCache: String = ""
    private var textAfterCache: String = ""

    private var viewportWidth = 1f
    private var displayDensity = 3f

    // Highest layout position already requested from the engine.
    private var composeUpToReq = 0f

    /** Pulls caret, selection, image and table overlays from the engine into the UI flows. */
    private suspend fun refreshOverlays(session: EditorSession) {
        val imageSel = _imageSel.value
        if (imageSel != null) {
            val rects = session.selectionRects()
            // Needs at least one x, y, w, h group; otherwise the previous image rect stays.
            if (rects.size >= 4) {
                val offset = imageRectOffsetForPage(rects, _layoutInfo.value.pageIndexAt(imageSel.rect[1]))
                val x = rects[offset]
                val y = rects[offset + 1]
                val w = rects[offset + 2]
                val h = rects[offset + 3]
                _imageSel.value = imageSel.copy(
                    rect = floatArrayOf(x, y, w, h),
                    aspect = if (w > 1f) h / w else imageSel.aspect,
                )
            }
            // With an image selected, the other overlays are cleared and the text-around cache is
            // left unchanged.
            _tableSel.value = null
            _caretRect.value = FloatArray(0)
            _selectionRects.value = FloatArray(0)
            return
        }
        val caret = session.caretRect()
        _caretRect.value = caret
        _selectionRects.value = session.selectionRects()
        val context: TableContext? = session.tableContext()
        _tableSel.value = if (context == null) {
            // Leaving a table resets the scope, so re-entering starts at the caret.
            tableSelectionScope = TableSelectionScope.CARET
            null
        } else {
            val cellRects = session.tableSelectionRects(focus, 0)
            val rowRects = session.tableSelectionRects(focus, 1)
            val columnRects = session.tableSelectionRects(focus, 2)
            val tableRects = session.tableSelectionRects(focus, 3)
            val activeRects = when (tableSelectionScope) {
                TableSelectionScope.CARET -> FloatArray(0)
                TableSelectionScope.CELL -> cellRects
                TableSelectionScope.ROW -> rowRects
                TableSelectionScope.COLUMN -> columnRects
                TableSelectionScope.TABLE -> tableRects
            }
            TableSel(
                focus,
                context,
                caret.copyOfRange(0, minOf(4, caret.size)),
                tableSelectionScope,
                activeRects,
                cellRects,
                rowRects,
                columnRects,
                tableRects,
            )
        }
        val around = session.textAround(64, 64)
        // Index 1 is not cached; shorter results keep the old cache.
        if (around.size >= 3) {
            textBeforeCache = around[0]
            textAfterCache = around[2]
        }
    }

    /** Reflow mode lays out to the viewport width in dp (at least 240); paged mode uses the page width. */
    private suspend fun relayoutCurrent(session: EditorSession): LayoutInfo {
        if (_uiState.value.viewMode == DocViewMode.REFLOW) {
            // Density is floored at 0.5 before dividing. 1080 px at density 3 gives 360 dp; 600 px
            // gives 200, raised to 240.
            val widthDp = viewportWidth / displayDensity.coerceAtLeast(0.5f)
            return session.relayout(1, widthDp.coerceAtLeast(240f))
        }
        return session.relayout(0, 0f)
    }

    /** Replaces the composing range (or the selection) with [text]; [commit] ends composition. */
    private suspend fun replaceComposing(session: EditorSession, text: String, commit: Boolean) {
        materializeBlankCaret(session)
        // Clearing the image selection makes the overlay refresh take the text-caret path.
        _imageSel.value = null
        // Composed text cannot insert line breaks here: each newline becomes a space, and the
        // retry has none left, so it recurses once at most.
        if (text.contains('\n')) {
            replaceComposing(session, text.replace('\n', ' '), commit)
            return
        }
        val (selStart, selEnd) = selRange()
        val composing = composingStart
        val start = composing ?: selStart
        // While composing, the range runs from the composing start to the caret, so each update
        // replaces the previous uncommitted text.
        val end = if (composing != null) focus else selEnd
        val batch = OpBatch()
        batch.replaceText(start, end, text)
        // Offsets are UTF-8 byte offsets.
        val caret = start.copy(off = start.off + text.toByteArray(Charsets.UTF_8).size)
        // Pending formatting applies only to the inserted span, and only when that span is
        // non-empty.
        pendingTypingFormat?.takeIf { text.isNotEmpty() }?.let { fmt ->
            var flags = if (fmt.bold) 1 else 0
            if (fmt.italic) flags = flags or 2
            if (fmt.underline) flags = flags or 4
            batch.applyRunFmt(
                start, caret, 127,
                if (fmt.strike) flags or 8 else flags,
                fmt.color, fmt.bg, fmt.sizePt,
            )
            batch.setRunFont(start, caret, fmt.fontName)
        }
        session.apply(batch)
        anchor = caret
        focus = caret
        // Keeping the start open lets the next call overwrite this text; a commit ends the
        // composing range.
        composingStart = if (commit) null else start
        session.setSelection(caret, caret)
        refreshOverlays(session)
        if (commit) {
            scheduleBreakUndo()
        }
    }

    private fun requestComposeUpTo(composeUpToReq: Float) {
        // Requests only grow; a width at or below the last one is ignored.
        if (composeUpToReq <= this.composeUpToReq) return
        this.composeUpToReq = composeUpToReq
        val session = this.session ?: return
        viewModelScope.launch {
            session.composeUpTo(composeUpToReq)
        }
    }
}
