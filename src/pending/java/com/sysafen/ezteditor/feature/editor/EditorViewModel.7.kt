package com.sysafen.ezteditor.feature.editor

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.sysafen.ezteditor.core.engine.BlankCaretTarget
import com.sysafen.ezteditor.core.engine.DocPosition
import com.sysafen.ezteditor.core.engine.EditorSession
import com.sysafen.ezteditor.core.engine.OpBatch
import com.sysafen.ezteditor.core.engine.WriterSearchChunk
import com.sysafen.ezteditor.core.engine.newDocumentKey
import com.sysafen.ezteditor.feature.smartactions.SpellcheckReviewIssue
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import java.util.regex.Pattern

class EditorViewModel(application: Application) : AndroidViewModel(application) {

    var session: EditorSession? = null

    private var sourceUri: String? = null
    private var sourceFormat: EditorSourceFormat = EditorSourceFormat.UNSAVED
    private var sourceSizeBytes: Long = 0L
    private var sourcePasswordProtected: Boolean = false
    private var outputPassword: String? = null
    private var savedOutputPassword: String? = null
    private var protectionDirty: Boolean = false

    /** Anchor and focus of the cursor/selection. */
    var anchor: DocPosition = DocPosition(0, 0, 0, off = 0)
    var focus: DocPosition = DocPosition(0, 0, 0, off = 0)

    private fun openDemo() {
        viewModelScope.launch {
            opMutex.withLock {
                // The session is built off the main thread while still holding opMutex, so no
                // batch can run before it is adopted.
                val built =
                    withContext(Dispatchers.Default) { buildDemoSession(getApplication()) }
                // A failing title op does not keep the demo from opening.
                runCatching {
                    built.apply(OpBatch().apply { title = str(R.string.ed_demo_title) })
                }
                // The demo has no source file or password, so saving starts from an unsaved,
                // unprotected state.
                sourceUri = null
                sourceFormat = EditorSourceFormat.UNSAVED
                sourceSizeBytes = 0L
                sourcePasswordProtected = false
                outputPassword = null
                savedOutputPassword = null
                protectionDirty = false
                adoptSession(built, newDocumentKey("doc"))
            }
        }
    }

    private val _tableSel = MutableStateFlow<Any?>(null)
    var pendingBlankCaret: BlankCaretTarget? = null
    var composingStart: DocPosition? = null

    private var breakUndoJob: Job? = null

    /** Every batch is applied through this one lock so ops run in order. */
    val opMutex = Mutex()

    /**
     * Pending caret, table selection and composing state are cleared so none of it carries across
     * a history step.
     */
    private fun prepareHistoryNavigation() {
        invalidateFormatOps()
        pendingBlankCaret = null
        _tableSel.value = null
        breakUndoJob?.cancel()
        composingStart = null
    }

    private suspend fun proofreadGeometries(
        session: EditorSession,
        state: ProofreadReviewState,
        replacements: Map<String, String>,
    ): List<ProofreadIssueGeometry> {
        val ranges =
            state.review.issues.map { issue ->
                // Shift by the length change of earlier replaced issues in the same block.
                val offset =
                    state.review.issues.sumOf { before ->
                        if (
                            before.id == issue.id ||
                                !replacements.containsKey(before.id) ||
                                !sameProofreadBlock(before.start, issue.start) ||
                                before.end.off > issue.start.off
                        ) {
                            0
                        } else {
                            // Example: a 5-code-point issue replaced by a 6-code-point word shifts
                            // each later issue in the same block by +1. Issues ending after this
                            // issue's start add nothing.
                            codePointCount(replacements.getValue(before.id)) -
                                (before.end.off - before.start.off)
                        }
                    }
                val start = issue.start.copy(off = issue.start.off + offset)
                // A replaced issue spans exactly its replacement text. Otherwise the original end
                // moves by the same shift as the start.
                val end =
                    replacements[issue.id]?.let { start.copy(off = start.off + codePointCount(it)) }
                        ?: issue.end.copy(off = issue.end.off + offset)
                Pair(start, end)
            }
        val geometries = session.rangeRects(ranges)
        // Geometries pair with issues by index. An issue without a rect gets an empty array, so
        // the result always has one entry per issue.
        return state.review.issues.mapIndexed { i, issue ->
            ProofreadIssueGeometry(issue, geometries.getOrElse(i) { floatArrayOf() })
        }
    }

    private suspend fun readFootnoteText(session: EditorSession, footnoteIndex: Int): String {
        val position = DocPosition(3, footnoteIndex, 0, off = 0)
        // Move the caret into the footnote so textAround reads its text.
        session.setSelection(position, position)
        val text = session.textAround(0, 65536)
        // If textAround returns fewer than three entries, the footnote text is empty.
        val footnoteText = text.getOrElse(2) { "" }
        // Restore the previous selection and overlays.
        session.setSelection(anchor, focus)
        refreshOverlays(session)
        return footnoteText
    }

    companion object {
        private fun hasNoBaseArea(chunk: WriterSearchChunk): Boolean = chunk.base.area == 0

        private fun toReadAloudParagraph(chunk: WriterSearchChunk): ReadAloudParagraph? {
            val text =
                chunk.text
                    .replace('\uFFFC', ' ')
                    .replace(Pattern.compile("[\\t\\r\\n ]+").toRegex(), " ")
                    .trim()
            // Chunks with fewer than two letters or digits are not read aloud.
            if (text.count(Character::isLetterOrDigit) < 2) return null
            return ReadAloudParagraph(
                chunk.base,
                chunk.base.copy(off = chunk.base.off + chunk.text.toByteArray().size),
                text,
            )
        }
    }
}
