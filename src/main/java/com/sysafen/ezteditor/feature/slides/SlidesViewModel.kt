package com.sysafen.ezteditor.feature.slides

import android.app.Application
import android.net.Uri
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.sysafen.ezteditor.R
import com.sysafen.ezteditor.core.common.OfficeCryptoException
import com.sysafen.ezteditor.core.common.SavedGenerationFence
import com.sysafen.ezteditor.core.engine.DocumentEditStatus
import com.sysafen.ezteditor.core.engine.DocumentRepository
import com.sysafen.ezteditor.core.engine.DocumentSearch
import com.sysafen.ezteditor.core.engine.FindReplaceState
import com.sysafen.ezteditor.core.engine.SlideOpBatch
import com.sysafen.ezteditor.core.engine.SlideSearchMatch
import com.sysafen.ezteditor.core.engine.SlideShapeInfo
import com.sysafen.ezteditor.core.engine.SlideXfrm
import com.sysafen.ezteditor.core.engine.SlidesSession
import com.sysafen.ezteditor.core.engine.newDocumentKey
import com.sysafen.ezteditor.feature.smartactions.SmartOutlineItem
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

/**
 * Holds one open presentation session, the shape selection and the find state of the slides
 * screen. Edits go through [applyBatch] under [opMutex]; the steps themselves live in the
 * extension files beside this one (addSlideSteps, runSetShapeFill, scheduleAutosave, ...).
 */
class SlidesViewModel(app: Application) : AndroidViewModel(app) {
    companion object {
        @JvmStatic fun isBold(info: SlideShapeInfo): Boolean = info.bold
        @JvmStatic fun isItalic(info: SlideShapeInfo): Boolean = info.italic
        @JvmStatic fun isUnderlined(info: SlideShapeInfo): Boolean = info.underline
        @JvmStatic fun isStrikethrough(info: SlideShapeInfo): Boolean = info.strike
        @JvmStatic fun outlineItemLabel(item: SmartOutlineItem): String = item.text
    }

    val repository = DocumentRepository(app)
    internal val opMutex = Mutex()

    var session: SlidesSession? = null
    var sourceUri: String? = null
    var sourceFormat: SlidesSourceFormat = SlidesSourceFormat.GENERATED
    var titleName: String = ""
    var docKey: String = newDocumentKey("slides")
    var outputPassword: String? = null

    /** Outline width in px used by the line tools. */
    var lineWpx = 2f

    private var srcExt = "pptx"
    private val pipeJobs = ArrayList<Job>()
    private var autosaveJob: Job? = null
    private var findJob: Job? = null
    private val saveFence = SavedGenerationFence()
    private var findMatches: List<SlideSearchMatch> = emptyList()

    internal val _uiState = MutableStateFlow(SlidesUiState())
    val uiState: StateFlow<SlidesUiState> = _uiState
    internal val _selection = MutableStateFlow<ShapeSel?>(null)
    val selection: StateFlow<ShapeSel?> = _selection
    internal val _generation = MutableStateFlow(0)
    val generation: StateFlow<Int> = _generation
    private val _documentFonts = MutableStateFlow<List<String>>(emptyList())
    val documentFonts: StateFlow<List<String>> = _documentFonts
    private val _fontRevision = MutableStateFlow(0L)
    val fontRevision: StateFlow<Long> = _fontRevision
    private val _editStatus = MutableStateFlow(DocumentEditStatus())
    val editStatus: StateFlow<DocumentEditStatus> = _editStatus
    internal val _findState = MutableStateFlow(FindReplaceState())
    val findState: StateFlow<FindReplaceState> = _findState
    internal val eventChannel = Channel<SlUiEvent>(Channel.BUFFERED)
    val events = eventChannel.receiveAsFlow()

    // ---- session --------------------------------------------------------------------------

    private fun closeSession() {
        pipeJobs.forEach { it.cancel() }
        pipeJobs.clear()
        autosaveJob?.cancel()
        findJob?.cancel()
        session?.close()
        session = null
    }

    private suspend fun adoptSession(s: SlidesSession, key: String, name: String, autosaved: Boolean = false) {
        closeSession()
        eventChannel.trySend(SlUiEvent.DocumentReplacing)
        session = s
        docKey = key
        titleName = name
        saveFence.reset(s.generation.value, sourceUri != null)
        _selection.value = null
        _uiState.value = SlidesUiState(title = name)
        pipeJobs += viewModelScope.launch { observeMeta(s) }
        pipeJobs += viewModelScope.launch { observeGeneration(s) }
        s.refreshMeta()
        _documentFonts.value = runCatching { s.documentFontNames() }.getOrDefault(emptyList())
        eventChannel.trySend(SlUiEvent.DocumentLoaded(autosaved))
    }

    private fun op(block: suspend (SlidesSession) -> Unit) {
        viewModelScope.launch {
            try {
                opMutex.withLock { block(session ?: return@launch) }
            } catch (e: CancellationException) {
                throw e
            } catch (e: Throwable) {
                toast(e.message ?: str(R.string.ed_operation_failed), 5000)
            }
        }
    }

    fun newDoc() {
        viewModelScope.launch {
            opMutex.withLock {
                val s = withContext(Dispatchers.Default) { newDocSession(this@SlidesViewModel) }
                sourceUri = null; sourceFormat = SlidesSourceFormat.GENERATED; srcExt = "pptx"; outputPassword = null
                adoptSession(s, newDocumentKey("slides"), str(R.string.sh_default_title))
                _uiState.update { it.copy(mode = SlidesMode.EDIT) }
            }
        }
    }

    fun openUri(uri: Uri, password: String? = null, forceLegacyPpt: Boolean = false) {
        viewModelScope.launch {
            opMutex.withLock {
                try {
                    val (bytes, name) = repository.readUri(uri)
                    val s = withContext(Dispatchers.Default) { openSessionFromUri(bytes, name, password) }
                    if (s == null) { toast(str(R.string.ed_open_fail), 6000); return@withLock }
                    sourceUri = uri.toString()
                    sourceFormat = slidesSourceFormatForOpen(name, forceLegacyPpt)
                    srcExt = if (name.endsWith(".odp", ignoreCase = true)) "odp" else "pptx"
                    outputPassword = password
                    adoptSession(s, newDocumentKey("slides"), name.substringBeforeLast('.'))
                } catch (e: CancellationException) {
                    throw e
                } catch (e: OfficeCryptoException.PasswordRequired) {
                    eventChannel.trySend(SlUiEvent.RequestPassword(e.format, false))
                } catch (e: OfficeCryptoException.WrongPassword) {
                    eventChannel.trySend(SlUiEvent.RequestPassword("Office", true))
                } catch (e: Throwable) {
                    toast(e.message ?: str(R.string.ed_open_fail), 6000)
                }
            }
        }
    }

    fun openAutosave(path: String, name: String, password: String? = null) {
        viewModelScope.launch {
            opMutex.withLock {
                val bytes = repository.readAutosave(path) ?: run { toast(str(R.string.ed_open_fail), 6000); return@withLock }
                val s = withContext(Dispatchers.Default) { openAutosaveSession(this@SlidesViewModel, bytes, path, password) }
                    ?: run { toast(str(R.string.ed_open_fail), 6000); return@withLock }
                sourceUri = null; sourceFormat = SlidesSourceFormat.GENERATED
                adoptSession(s, java.io.File(path).nameWithoutExtension, name, autosaved = true)
                saveFence.markUnsaved()
                updateEditStatus()
            }
        }
    }

    public override fun onCleared() {
        closeSession()
        super.onCleared()
    }

    // ---- edits -----------------------------------------------------------------------------

    /**
     * Applies [batch]; a result with a non-zero first entry is a change: the screen is told which
     * slide changed (or that the deck changed shape when the second entry is set) and an autosave
     * is scheduled.
     */
    internal suspend fun applyBatch(session: SlidesSession, batch: SlideOpBatch): IntArray {
        val res = session.apply(batch)
        onResult(session, res)
        return res
    }

    private suspend fun onResult(session: SlidesSession, res: IntArray) {
        if (res.size < 4 || res[0] == 0) return
        val gen = session.generation.value
        if (res[1] != 0) {
            val m = session.refreshMeta()
            eventChannel.trySend(SlUiEvent.Structural(m.count, gen))
        } else {
            eventChannel.trySend(SlUiEvent.SlideDirty(res[2], gen))
        }
        requestAutosave()
    }

    private fun requestAutosave(delayMs: Long = 3_000) {
        autosaveJob?.cancel()
        autosaveJob = viewModelScope.launch { scheduleAutosave(delayMs) }
    }

    fun undo() = op { s -> onResult(s, s.undo()); refreshSelection(s) }

    fun redo() = op { s -> onResult(s, s.redo()); refreshSelection(s) }

    /** A shape box of [w]×[h] px centred on the slide. */
    internal fun centeredXfrm(w: Float, h: Float): SlideXfrm {
        val m = session?.meta?.value
        val sw = m?.slideWpx ?: 1280f
        val sh = m?.slideHpx ?: 720f
        return SlideXfrm.fromPx((sw - w) / 2f, (sh - h) / 2f, w, h)
    }

    private suspend fun readSel(session: SlidesSession, slideIdx: Int, shapeId: Int): ShapeSel? {
        val r = session.shapeRect(slideIdx, shapeId)
        val info = session.shapeInfo(slideIdx, shapeId) ?: return null
        if (r.size < 4) return null
        return ShapeSel(slideIdx, shapeId, r, r.getOrElse(4) { 0f }, info)
    }

    internal suspend fun selectAfter(session: SlidesSession, slideIdx: Int, shapeId: Int) {
        _selection.value = readSel(session, slideIdx, shapeId)
    }

    internal suspend fun refreshSelection(session: SlidesSession) {
        val cur = _selection.value ?: return
        _selection.value = readSel(session, cur.slideIdx, cur.shapeId)
    }

    /** Applies [font] to [target], or to the selected shape when there is no target. */
    fun setFontName(font: String, target: ShapeSel?) {
        val sel = target ?: _selection.value ?: return
        op { s -> setFontName(s, sel, font) }
    }

    internal suspend fun openTextEditInner(session: SlidesSession, slideIdx: Int, shapeId: Int, selectAllText: Boolean) {
        val info = session.shapeInfo(slideIdx, shapeId) ?: return
        if (!info.editable || !info.hasText) return
        val rect = session.shapeRect(slideIdx, shapeId)
        val text = session.shapeText(slideIdx, shapeId)
        _selection.value = readSel(session, slideIdx, shapeId)
        eventChannel.trySend(
            SlUiEvent.OpenTextEdit(slideIdx, shapeId, text, rect, info.sizePt, info.align, info.bold, info.italic, info.font, selectAllText),
        )
    }

    // ---- find / replace --------------------------------------------------------------------

    internal fun refreshFindMatches() {
        val state = _findState.value
        if (!state.open) return
        findJob?.cancel()
        if (state.query.isEmpty()) {
            findMatches = emptyList()
            _findState.update { it.copy(current = -1, count = 0, label = "", busy = false, limitReached = false) }
            return
        }
        findJob = viewModelScope.launch {
            delay(120)
            _findState.update { it.copy(busy = true) }
            val chunks = opMutex.withLock { session?.searchChunks() ?: emptyList() }
            val matches = withContext(Dispatchers.Default) {
                DocumentSearch.slideMatches(chunks, state.query, state.matchCase, state.wholeWord)
            }
            val latest = _findState.value
            if (!latest.open || latest.query != state.query ||
                latest.matchCase != state.matchCase || latest.wholeWord != state.wholeWord
            ) return@launch
            findMatches = matches
            val idx = if (matches.isEmpty()) -1 else latest.current.coerceIn(0, matches.lastIndex)
            _findState.update {
                it.copy(current = idx, count = matches.size, label = matchLabel(matches.getOrNull(idx)), busy = false, limitReached = matches.size >= 20_000)
            }
            if (idx >= 0) showMatch(matches[idx])
        }
    }

    private fun matchLabel(match: SlideSearchMatch?): String =
        match?.let { "${it.slide + 1} • ${it.preview}" }.orEmpty()

    private fun showMatch(match: SlideSearchMatch) {
        _uiState.update { it.copy(cur = match.slide) }
        eventChannel.trySend(SlUiEvent.ScrollToSlide(match.slide, true))
    }

    private fun moveFind(delta: Int) {
        if (findMatches.isEmpty()) return
        val next = (findMatches.size + _findState.value.current.coerceAtLeast(0) + delta) % findMatches.size
        _findState.update { it.copy(current = next, label = matchLabel(findMatches[next])) }
        showMatch(findMatches[next])
    }

    fun nextFind() = moveFind(1)

    fun previousFind() = moveFind(-1)

    fun replaceCurrentFind() {
        val state = _findState.value
        val match = findMatches.getOrNull(state.current) ?: return
        op { s -> replaceCurrentFind(s, match, state.replacement) }
    }

    fun replaceAllFind() {
        val state = _findState.value
        if (state.query.isEmpty()) return
        val targets = findMatches.map { it.slide to it.shapeId }.distinct()
        op { s -> replaceAllFind(s, targets, state.query, state) }
    }

    fun updateFindReplace(query: String, replacement: String, matchCase: Boolean, wholeWord: Boolean) {
        val prev = _findState.value
        val queryChanged = query != prev.query || matchCase != prev.matchCase || wholeWord != prev.wholeWord
        _findState.value = prev.copy(
            open = true, query = query, replacement = replacement,
            matchCase = matchCase, wholeWord = wholeWord,
            current = if (queryChanged) -1 else prev.current,
        )
        if (queryChanged) refreshFindMatches()
    }

    fun closeFindReplace() {
        findJob?.cancel()
        _findState.update { it.copy(open = false) }
    }

    // ---- saving ----------------------------------------------------------------------------

    fun documentHasChanges(): Boolean = saveFence.documentHasChanges(session?.generation?.value ?: 0)

    internal fun updateEditStatus() {
        val m = session?.meta?.value
        _editStatus.value = DocumentEditStatus(documentHasChanges(), m?.canUndo == true, m?.canRedo == true)
    }

    /** Extension the next save writes: ODP stays ODP, everything else (legacy PPT too) is PPTX. */
    fun saveExt(): String = if (outputPassword != null) "pptx" else srcExt

    internal suspend fun exportBytes(session: SlidesSession, format: String): ByteArray {
        val plain = when (format) {
            "pdf" -> session.exportPdf()
            "odp" -> session.exportOdp()
            else -> session.exportPptx()
        }
        val pass = outputPassword ?: return plain
        return if (format != "pptx") plain else withContext(Dispatchers.IO) { exportBytes(plain, pass) }
    }

    fun discardChangesForExit() {
        autosaveJob?.cancel()
        viewModelScope.launch {
            runCatching { repository.discardAutosaves(docKey) }
            if (sourceUri == null) {
                repository.removeRecentByKey(docKey)
            } else {
                repository.touchRecent(sourceUri, titleName, null, sourceFormat.recentExt, recoveryPending = false, docKey = docKey)
            }
            repository.saveLastSession(docKey, titleName, recoveryPending = false)
            eventChannel.trySend(SlUiEvent.ExitReady)
        }
    }

    // ---- helpers ---------------------------------------------------------------------------

    internal fun str(id: Int, vararg args: Any): String = getApplication<Application>().getString(id, *args)

    internal fun toast(text: String, durationMs: Int = 3800) {
        eventChannel.trySend(SlUiEvent.Toast(text, durationMs.toLong()))
    }
}
