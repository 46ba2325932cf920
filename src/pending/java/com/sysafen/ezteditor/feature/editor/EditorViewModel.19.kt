package com.sysafen.ezteditor.feature.editor

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.sysafen.ezteditor.core.engine.EditorSession
import com.sysafen.ezteditor.core.engine.FindReplaceState
import com.sysafen.ezteditor.core.engine.LayoutInfo
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlin.math.abs
import kotlin.math.max

class EditorViewModel(application: Application) : AndroidViewModel(application) {

    private var session: EditorSession? = null
    private var viewportRelayoutJob: Job? = null
    private val opMutex = Mutex()
    private val _uiState: MutableStateFlow<EditorUiState>
    private val _layoutInfo: MutableStateFlow<LayoutInfo>
    private val _findState: MutableStateFlow<FindReplaceState>
    private var tableSelectionScope: TableSelectionScope
    private val _proofreadReview: MutableStateFlow<ProofreadReviewState?>
    private var viewportWidth = 0f
    private var displayDensity: Float

    /** 교정 검토 중 탭 위치에 걸린 이슈를 선택한다. 검토 상태가 없으면 false. */
    fun onProofreadTap(x: Float, y: Float): Boolean {
        val review = _proofreadReview.value ?: return false
        // While the review is loading, applying or exporting, the tap is consumed but selects
        // nothing.
        if (review.loading || review.applying || review.exporting) return true
        // 밀도가 낮아도 터치 여유 폭이 지나치게 커지지 않도록 0.5 로 하한을 둔다.
        val slop = 7f / displayDensity.coerceAtLeast(0.5f)
        // Hit boxes grow by slop on every side, so at density 2 slop is 3.5 and at 0.25 the floor
        // gives 14. When boxes overlap, the first matching geometry wins.
        val index = review.geometries.indexOfFirst { geometry ->
            asRectOffsets(geometry.rects).any { i ->
                val rects = geometry.rects
                // Each rect is read as x, y, width and height at offsets i to i+3.
                x >= rects[i] - slop && x <= rects[i] + rects[i + 2] + slop &&
                    y >= rects[i + 1] - slop && y <= rects[i + 1] + rects[i + 3] + slop
            }
        }
        // Returns true even when no issue was hit, so every tap during review is consumed.
        if (index >= 0) selectProofreadIssue(index)
        return true
    }

    fun onScroll(scrollX: Float, scrollY: Float) {
        val s = _uiState.value
        if (s.viewMode == DocViewMode.PRINT) {
            val lay = _layoutInfo.value
            val p = (lay.pageIndexAt((scrollY / 2f + scrollX) / s.zoom - 12f) + 1)
                .coerceIn(1, max(1, lay.totalPages))
            if (p != s.curPage) _uiState.update { it.copy(curPage = p) }
            if (lay.partial) {
                val contentY = (scrollX + scrollY) / s.zoom - 12f
                val bottomY = contentY + lay.pageHeight(lay.pageIndexAt(contentY)) + lay.gap
                if (bottomY > lay.composedHeight) requestComposeUpTo(bottomY)
            }
        }
    }

    fun onTapAt(x: Float, y: Float) {
        if (_uiState.value.mode != EditorMode.EDIT) return
        invalidateFormatOps()
        tableSelectionScope = TableSelectionScope.CARET
        if (_uiState.value.ribbonOpen) toggleRibbon(false)      // 문서 영역 탭 → 리본 자동 접힘
        op { it.tapAtAction(x, y) }
    }

    /** 뷰포트 폭 변경 시 reflow 모드에서 재배치한다. */
    fun onViewportWidthChanged(widthPx: Float) {
        if (widthPx <= 0f) return
        // Changes under one pixel are ignored and do not trigger a relayout.
        if (abs(widthPx - viewportWidth) < 1f) return
        viewportWidth = widthPx
        if (_uiState.value.viewMode == DocViewMode.REFLOW) {
            viewportRelayoutJob?.cancel()
            viewportRelayoutJob = viewModelScope.launch {
                // 연속된 폭 변경은 짧게 모아 마지막 한 번만 처리한다.
                delay(32)
                opMutex.withLock {
                    // The session is read under the lock, and if it is gone by then the relayout
                    // is dropped.
                    val s = session ?: return@launch
                    relayoutCurrent(s)
                    refreshOverlays(s)
                }
            }
        }
    }

    /** 찾기/바꾸기 열기 — 현재 검색어 재평가. */
    fun openFindReplace() {
        // Find/replace stays closed while a proofread review is open.
        if (_proofreadReview.value != null) return
        _findState.update { it.copy(visible = true) }
        refreshFindMatches()
    }
}
