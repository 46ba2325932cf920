package com.sysafen.ezteditor.feature.editor

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import com.sysafen.ezteditor.core.engine.DocMeta
import com.sysafen.ezteditor.core.engine.DocPosition
import com.sysafen.ezteditor.core.engine.EditorSession
import com.sysafen.ezteditor.core.engine.OpBatch
import com.sysafen.ezteditor.feature.smartactions.LocalOutlineBuilder
import com.sysafen.ezteditor.feature.smartactions.R
import com.sysafen.ezteditor.feature.smartactions.SmartActionMutationResult
import com.sysafen.ezteditor.feature.smartactions.SmartOutline
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class EditorViewModel(application: Application) : AndroidViewModel(application) {

    private var composingStart: DocPosition? = null
    private var session: EditorSession? = null
    private val opMutex = Mutex()
    private val _uiState = MutableStateFlow(EditorUiState())
    private val _imageSel = MutableStateFlow<ImageSel?>(null)
    private val eventChannel = Channel<UiEvent>(Channel.BUFFERED)
    private var exitAfterSaveRequested = false
    private var anchor = DocPosition()
    private var focus = DocPosition()

    // ---- Smart Actions outline mutation ----

    suspend fun insertOutline(outline: SmartOutline): SmartActionMutationResult = opMutex.withLock {
        require(outline.items.size >= 2) { "The outline needs at least two sections." }
        val sess = session ?: error("The document is not ready.")
        // Only the first non-blank chunk in area 0 is checked, so a second outline is refused only
        // when a generated title still leads the document.
        val firstParagraph = sess.searchChunks()
            .firstOrNull { it.base.area == 0 && it.text.isNotBlank() }
            ?.text.orEmpty()
        check(!LocalOutlineBuilder.isGeneratedOutlineTitle(firstParagraph)) {
            "An outline is already present at the start of this document."
        }

        // Format ops, image selection and the composing start are reset before the batch shifts
        // every position.
        invalidateFormatOps()
        _imageSel.value = null
        composingStart = null
        _uiState.update { it.copy(mode = EditorMode.EDIT, toolbarTab = 1, showSmartActions = false) }
        eventChannel.trySend(UiEvent.HideKeyboard)

        val start = DocPosition()
        sess.setSelection(start, start)
        val currentLevel = sess.selectionState.value.listKind
        val batch = OpBatch().apply {
            var cursor = start
            val title = outline.title.trim()
            insertText(cursor, title)
            // Offsets are UTF-8 byte counts, not characters. For example, "Ünïts" ends at offset
            // 7. The title stays in paragraph 0 and items fill paragraphs 1 to n.
            splitParagraph(cursor.copy(offset = utf8Length(title)))
            outline.items.forEachIndexed { index, item ->
                cursor = DocPosition(parAbs = index + 1)
                val text = item.text.trim()
                insertText(cursor, text)
                splitParagraph(cursor.copy(offset = utf8Length(text)))
            }
            // With 3 items this is paragraph 4. The extra split keeps the document's old first
            // paragraph out of the outline's formatting and list.
            cursor = DocPosition(parAbs = outline.items.lastIndex + 2)
            splitParagraph(cursor)
            clearFormatting(start, cursor)
            // The list kind active at the document start is reapplied so the cleared block matches
            // it.
            if (currentLevel != 0) toggleList(start, cursor, currentLevel)

            val titleEnd = start.copy(offset = utf8Length(title))
            setParaTag(start, titleEnd, 1)

            val bodyStart = DocPosition(parAbs = 1)
            setParaTag(bodyStart, cursor, 0)

            val listStart = DocPosition(parAbs = 1)
            val lastItemLength = utf8Length(outline.items.last().text.trim())
            // The list covers paragraphs 1 to n only, leaving out the title and the trailing
            // split.
            val listEnd = DocPosition(parAbs = outline.items.lastIndex + 1, offset = lastItemLength)
            toggleList(listStart, listEnd, 1)
            outline.items.forEachIndexed { index, item ->
                val depth = item.level.coerceIn(0, 3)
                val pos = DocPosition(parAbs = index + 1)
                repeat(depth) {
                    changeIndent(pos, pos.copy(offset = utf8Length(item.text.trim())), +1)
                }
            }
        }
        val undoable = sess.apply(batch)
        // An empty result or a zero first entry counts as failure and throws IllegalStateException
        // to the caller.
        check(!(undoable.isEmpty() || undoable[0] == 0)) { "The outline could not be inserted." }

        anchor = start
        focus = start
        sess.setSelection(start, start)
        refreshOverlays(sess)
        SmartActionMutationResult(
            summary = getApplication<Application>().getString(
                R.string.smart_outline_inserted_items,
                outline.items.size,
            ),
            caveats = listOf(getApplication<Application>().getString(R.string.smart_outline_document_changed_undo_step)),
        )
    }

    fun insertRule(pageBreak: Boolean) {
        op { sess ->
            val batch = OpBatch().apply { insertRule(focus, pageBreak) }
            sess.apply(batch)
        }
    }

    fun insertTable(rows: Int, cols: Int) {
        op { sess ->
            val batch = OpBatch().apply { insertTable(focus, rows, cols) }
            sess.apply(batch)
        }
    }

    fun insertTableRow(below: Boolean) = editCurrentTable { grid, cell ->
        grid.insertRow(cell, below)
    }

    fun insertTableColumn(after: Boolean) = editCurrentTable { grid, cell ->
        grid.insertColumn(cell, after)
    }

    fun metaNow(): DocMeta? = session?.meta?.value
    fun isExitAfterSaveRequested(): Boolean = exitAfterSaveRequested
}
