package com.sysafen.ezteditor.feature.editor

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.sysafen.ezteditor.core.engine.BlankCaretTarget
import com.sysafen.ezteditor.core.engine.DocPosition
import com.sysafen.ezteditor.core.engine.EditorSession
import com.sysafen.ezteditor.feature.smartactions.SmartDocumentContext
import com.sysafen.ezteditor.feature.smartactions.SmartDocumentFamily
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class EditorViewModel(application: Application) : AndroidViewModel(application) {

    internal val _uiState = MutableStateFlow(EditorUiState())
    internal val _caretRect = MutableStateFlow(FloatArray(0))
    internal val _imageSel = MutableStateFlow<ImageSelection?>(null)
    internal val _tableSel = MutableStateFlow<TableSelection?>(null)
    /**
     * trySend never suspends; once this buffer is full, further events are dropped.
     */
    internal val eventChannel = Channel<UiEvent>(Channel.BUFFERED)

    internal var session: EditorSession? = null
    private var viewportWidth: Float = 0f
    private var sourceSizeBytes: Long = 0L

    internal val opMutex = Mutex()

    // 选区两端
    internal lateinit var anchor: DocPosition
    internal lateinit var focus: DocPosition
    internal var composingStart: DocPosition? = null
    internal var pendingBlankCaret: BlankCaretTarget? = null

    fun setMode(mode: EditorMode, caretX: Float, caretY: Float) {
        // Only a real mode change clears image and table selections and pending caret state.
        if (_uiState.value.mode == mode) return
        invalidateFormatOps()
        pendingBlankCaret = null
        _imageSel.value = null
        _tableSel.value = null
        _uiState.update { it.copy(mode = mode, formatBarOpen = false) }
        if (mode == EditorMode.EDIT) {
            // Clears the old caret rectangle until the hit test below refreshes overlays.
            _caretRect.value = FloatArray(0)
            viewModelScope.launch {
                opMutex.withLock {
                    val s = session ?: return@withLock
                    // Returning here leaves only the lock block, so the keyboard request below is
                    // still sent when there is no session or a NaN coordinate.
                    if (caretX.isNaN() || caretY.isNaN()) return@withLock
                    val p = s.hitTest(caretX, caretY)
                    anchor = p; focus = p; composingStart = null
                    s.setSelection(p, p)
                    refreshOverlays(s)
                }
                eventChannel.trySend(UiEvent.RequestKeyboard)
            }
            toast(str(R.string.ed_edit_mode_toast), 2600)
        } else {
            op { s ->
                anchor = focus
                s.setSelection(focus, focus)
                refreshOverlays(s)
            }
            eventChannel.trySend(UiEvent.HideKeyboard)
        }
    }

    fun setSizePt(sizePt: Float) {
        runFmt(64, false, sizePt = sizePt)
    }

    fun setTableAlignment(alignment: Int) {
        formatCurrentTable(3, alignment, TableSelectionScope.TABLE)
    }

    fun setTableBorders(enabled: Boolean) {
        formatCurrentTable(4, if (enabled) 1 else 0, TableSelectionScope.TABLE)
    }

    fun setTableCellFill(color: Int?) {
        formatCurrentTable(1, color ?: 0)
    }

    fun setTableRepeatHeader(enabled: Boolean) {
        formatCurrentTable(5, if (enabled) 1 else 0)
    }

    fun setTableVerticalAlign(alignment: Int) {
        formatCurrentTable(2, alignment)
    }

    fun setTag(tag: Int) {
        val (start, end) = selRange()
        formatOp("tag") { s -> s.setTag(start, end, tag) }
    }

    fun setView(view: DocViewMode) {
        if (_uiState.value.viewMode == view) return
        _uiState.update { it.copy(viewMode = view) }
        op { s ->
            relayoutCurrent(s)
            refreshOverlays(s)
            if (view == DocViewMode.PRINT) eventChannel.trySend(UiEvent.FitWidth)
        }
    }

    fun setZoom(value: Float) {
        // Zoom is clamped, so 5.0 becomes 4.0 and 0.1 becomes 0.35.
        val z = value.coerceIn(0.35f, 4.0f)
        _uiState.update { it.copy(zoom = z) }
    }

    /**
     * 视口宽度变化时记录新宽度。
     */
    fun setViewportWidth(widthPx: Float) {
        viewportWidth = widthPx
    }

    /**
     * 为 Smart Actions 构建结构化文档上下文。
     *
     * 读取真实 session 与文档元信息，不从屏幕提取。
     */
    suspend fun smartDocumentContext(): SmartDocumentContext? = opMutex.withLock {
        val s = session ?: return@withLock null
        val m = s.refreshMeta()
        val text = buildString {
            for (chunk in s.searchChunks()) {
                // The cap is 64 KiB characters, and the total never goes past it. At length 65535,
                // the separator brings it to 65536 and take(0) adds nothing, so the next pass
                // breaks.
                if (length >= 64 * 1024) break
                if (isNotEmpty()) append('\n')
                append(chunk.text.take(64 * 1024 - length))
            }
        }
        SmartDocumentContext(
            family = SmartDocumentFamily.WRITER,
            title = _uiState.value.title,
            sourceExtension = when (m.fmt) { 1 -> "doc"; 2 -> "odt"; 3 -> "hwpx"; 4 -> "hwp"; else -> saveExt() },
            sourceBytes = sourceSizeBytes,
            pageCount = m.pageCount,
            wordCount = m.words.coerceAtLeast(0),
            characterCount = m.chars.coerceAtLeast(0),
            tableCount = m.tableCount,
            legacy = m.legacy,
            lossyExport = m.lossy,
            hasPassword = hasDocumentPassword(),
            hasUnsavedChanges = documentHasChanges(),
            previewText = text,
        )
    }
}
