package com.sysafen.ezteditor.feature.editor

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.sysafen.ezteditor.core.engine.BlankCaretTarget
import com.sysafen.ezteditor.core.engine.DocumentRepository
import com.sysafen.ezteditor.core.engine.EditorSession
import com.sysafen.ezteditor.core.engine.OpBatch
import com.sysafen.ezteditor.core.engine.newDocumentKey
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class EditorViewModel(application: Application) : AndroidViewModel(application) {
    var session: EditorSession? = null

    private val repository = DocumentRepository(application)
    private var sourceUri: String? = null        // SAF / 파일 절대경로 (저장 대상)
    private var srcExt: String = "odt"
    private var sourceFormat: EditorSourceFormat = EditorSourceFormat.UNSAVED
    private var sourceSizeBytes: Long = 0L
    private var sourcePasswordProtected: Boolean = false
    private var outputPassword: String? = null
    private var savedOutputPassword: String? = null
    private var protectionDirty: Boolean = false
    private var pendingBlankCaret: BlankCaretTarget? = null
    private val opMutex = Mutex()
    private val _uiState = MutableStateFlow(EditorUiState())
    private val _fontRevision = MutableStateFlow(0L)
    /**
     * trySend never suspends, so an event is dropped if this buffer is full.
     */
    private val eventChannel = Channel<UiEvent>(Channel.BUFFERED)

    // ── 표 범위 선택 상태 ──────────────────────────────────────
    private var tableSelectionScope: TableSelectionScope = TableSelectionScope.CARET

    /** 새 문서 생성. 확장자가 odt/hwpx면 최근 문서 목록에 기록한다. */
    fun newDoc(ext: String) {
        viewModelScope.launch {
            // Creating the session, resetting the source fields and adopting the new session all
            // run under opMutex, so no other queued op sees a half-switched document.
            opMutex.withLock {
                val s = withContext(Dispatchers.IO) { newDocSession(getApplication()) }
                // Save target and password state from the previous document are cleared before
                // adoption, so a save never reaches the old file or reuses its password.
                sourceUri = null; sourceFormat = EditorSourceFormat.UNSAVED; sourceSizeBytes = 0L
                sourcePasswordProtected = false; outputPassword = null; savedOutputPassword = null; protectionDirty = false
                adoptSession(s, newDocumentKey("doc"), EditorMode.EDIT, true)
                // Any other extension keeps the previous srcExt, which starts as "odt", and is not
                // added to the recent list. sourceUri is always null here.
                if (ext == "odt" || ext == "hwpx") {
                    srcExt = ext
                    repository.touchRecent(
                        sourceUri,
                        s.meta.value.title,
                        autosavePathOrNull(),
                        srcExt
                    )
                }
            }
        }
    }

    fun nextFind() {
        moveFind(1)
    }

    fun nextProofreadIssue() {
        moveProofreadIssue(1)
    }

    override fun onCleared() {
        closeSession()
        super.onCleared()
    }

    // ═══════════════════════════════════════════════════════════
    //  UI 이벤트
    // ═══════════════════════════════════════════════════════════

    // ── Tap ──────────────────────────────────────────────────────

    private fun handleDragAction(x: Float, y: Float, extend: Boolean, vm: EditorViewModel): suspend (EditorSession) -> Unit =
        handleDragAction(x,y,extend,vm.tableSelectionScope) { vm.tableSelectionScope = it }
    private fun handleDragAction(x: Float, y: Float, extend: Boolean, scope: TableSelectionScope, setScope: (TableSelectionScope) -> Unit): suspend (EditorSession) -> Unit = { s ->
        var activeCell: IntArray? = null
        var seedCell: IntArray? = null
        if (scope == TableSelectionScope.CELL_RANGE) {
            val activeHit = s.activeTableCellHit()
            val anchorPos = s.selState.value.anchor
            // With a non-collapsed caret or a caret off position 0, the seed is the active cell's
            // start plus the anchor. Otherwise it comes from the cell under the anchor.
            seedCell = if (activeHit != null && (anchorPos != 0 || s.selState.value.head != anchorPos)) {
                intArrayOf(activeHit.absStart, anchorPos)
            } else {
                s.tableCellHitAnchorRangeAt(absPosFromHandleAnchor = anchorPos)
            }
        }
        if (seedCell != null) {
            if (extend) {
                val dragHit = s.activeTableCellHit()
                if (dragHit != null) {
                    // A cell range is formed only once the drag reaches a cell other than the seed
                    // cell.
                    if (dragHit.absStart != seedCell!![0]) {
                        s.selectTableRectRange(seedCell!![0], seedCell!![0]+dragHit.runLen)
                        activeCell = seedCell
                    }
                }
            } else {
                s.selectPos(seedCell[0], seedCell[0])
            }
        } else {
            s.dragUpdate(x,y,extend=extend)
        }
        val resolved = when {
            // Near the document end the drag stays a plain text extension and table resolution is
            // skipped.
            extend && s.caretNearDocumentEnd() -> {
                s.dragUpdate(x,y,extend=true)
                null
            }
            !s.hasSelection() -> null
            else -> s.resolveTableSelectionAfterDrag()
        }
        if (resolved != null) {
            setScope(resolved.scope)
            activeCell?.let { s.selectTableRectRange(it[0], it[1]) }
        }
    }

    fun onDoubleTapAt(x: Float, y: Float) {
        // A tap replaces any pending format op and blank-caret target before the caret moves.
        invalidateFormatOps()
        pendingBlankCaret = null
        op { s ->
            val isEdit = _uiState.value.mode == EditorMode.EDIT
            val hit = s.zoneAt(x, y)
            // zone 종류: 1 머리글, 2 바닥글, 3 각주, 4 체크박스, 5 차트, 6 이미지
            when (hit.kind) {
                // false opens the header sheet and true opens the footer sheet.
                1 -> eventChannel.trySend(UiEvent.OpenHeaderFooterSheet(false, s.meta.value.header))
                2 -> eventChannel.trySend(UiEvent.OpenHeaderFooterSheet(true, s.meta.value.footer))
                3 -> {
                    val text = readFootnoteText(s, hit.fnId)
                    eventChannel.trySend(UiEvent.OpenFootnoteSheet(hit.fnId, text))
                }
                4 -> {
                    val batch = OpBatch()
                    batch.toggleCheckAt(hit.pos)
                    s.apply(batch)
                }
                5 -> {
                    if (isEdit) {
                        val json = s.chartJsonAt(hit.pos)
                        // An empty JSON string means no chart at this position, so no sheet opens.
                        if (json.length > 0) eventChannel.trySend(UiEvent.OpenChartEditSheet(hit.pos, json))
                    }
                }
                6 -> if (isEdit) selectImage(s, hit)
                // 본문 영역에서만 단어 선택 (편집 모드 전용)
                else -> if (isEdit) selectWordAt(s, x, y)
            }
        }
    }

    /**
     * 글꼴 설정 변경 시 열린 문서를 새 글꼴로 재레이아웃하고 영역 위치를 갱신한 뒤
     * `_fontRevision`을 올린다.
     */
    fun onExternalFontsChanged() {
        viewModelScope.launch {
            opMutex.withLock {
                session?.let { s ->
                    s.fontsChanged()
                    relayoutCurrent(s)
                    refreshOverlays(s)
                }
            }
            // Bumped after the lock is released, even when no session is open, so observers only
            // see it once relayout and overlay refresh are done.
            _fontRevision.value += 1
        }
    }

    fun onHandleDrag(isStart: Boolean, x: Float, y: Float) {
        invalidateFormatOps()
        pendingBlankCaret = null
        tableSelectionScope = TableSelectionScope.CARET
        op(handleDragAction(x, y, isStart, this))
    }

    fun onLongPressAt(x: Float, y: Float) {
        // Checked before queuing, so read-only mode never enqueues an op.
        if (_uiState.value.mode != EditorMode.EDIT) return
        invalidateFormatOps()
        pendingBlankCaret = null
        op { s -> selectWordAt(s, x, y) }
    }

}
