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
    /** Set for a copy opened read-only or from another app: the next save goes to Save As. */
    var requireSaveAs = false
    private var booted = false
    private var pendingPasswordUri: Uri? = null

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

    fun newDoc(ext: String = "pptx") {
        viewModelScope.launch {
            opMutex.withLock {
                val s = withContext(Dispatchers.Default) { newDocSession(this@SlidesViewModel) }
                sourceUri = null; sourceFormat = SlidesSourceFormat.GENERATED; srcExt = ext; outputPassword = null
                adoptSession(s, newDocumentKey("slides"), str(R.string.sl_default_title))
                _uiState.update { it.copy(mode = SlidesMode.EDIT) }
            }
        }
    }

    /** Opens [uri], else the autosave at [autosavePath], else a new deck; only the first call counts. */
    fun boot(uri: Uri?, autosavePath: String?, autosaveName: String?, newExt: String?, requireSaveAs: Boolean) {
        if (booted) return
        booted = true
        this.requireSaveAs = requireSaveAs
        when {
            uri != null -> openUri(uri)
            autosavePath != null -> openAutosave(autosavePath, autosaveName ?: str(R.string.sl_default_title))
            else -> newDoc(newExt ?: "pptx")
        }
    }

    fun submitPassword(password: String) {
        pendingPasswordUri?.let { openUri(it, password) }
    }

    fun openUri(uri: Uri, password: String? = null, forceLegacyPpt: Boolean = false) {
        pendingPasswordUri = uri
        viewModelScope.launch {
            opMutex.withLock {
                try {
                    val (bytes, name) = repository.readUri(uri)
                    val s = withContext(Dispatchers.Default) { openSessionFromUri(bytes, name, password) }
                    if (s == null) { toast(str(R.string.ed_open_fail, name), 6000); return@withLock }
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
                    toast(e.message ?: str(R.string.ed_open_fail, "?"), 6000)
                }
            }
        }
    }

    fun openAutosave(path: String, name: String, password: String? = null) {
        viewModelScope.launch {
            opMutex.withLock {
                val bytes = repository.readAutosave(path) ?: run { toast(str(R.string.ed_open_fail, name), 6000); return@withLock }
                val s = withContext(Dispatchers.Default) { openAutosaveSession(this@SlidesViewModel, bytes, path, password) }
                    ?: run { toast(str(R.string.ed_open_fail, name), 6000); return@withLock }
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

    fun setMode(mode: SlidesMode) {
        if (_uiState.value.mode == mode) return
        _uiState.update { it.copy(mode = mode) }
        if (mode == SlidesMode.EDIT) toast(str(R.string.sh_edit_mode_toast), 2600) else _selection.value = null
    }

    fun toggleRibbon() = _uiState.update { it.copy(ribbonOpen = !it.ribbonOpen) }

    fun setPresenting(on: Boolean) = _uiState.update { it.copy(presenting = on) }

    fun setCurrentSlide(index: Int) {
        if (index == _uiState.value.cur) return
        _selection.value = null
        _uiState.update { it.copy(cur = index) }
    }

    fun addSlide(at: Int, kind: String) = op { s -> addSlideSteps(s, at, kind) }

    fun deleteSlide(index: Int) = op { s -> deleteSlideSteps(s, index) }

    fun duplicateSlide(index: Int) = op { s -> s.dupSlide(index, this) }

    fun insertTextbox() = op { s -> s.insertTextbox(_uiState.value.cur, this) }

    private fun toggleStyle(trait: Int, has: (SlideShapeInfo) -> Boolean, flag: Int) {
        val sel = _selection.value ?: return
        op { s -> runToggleTextStyle(s, sel, trait, has, flag) }
    }

    fun toggleBold() = toggleStyle(SlideOpBatch.TS_BOLD, ::isBold, SlideOpBatch.TS_BOLD)

    fun toggleItalic() = toggleStyle(SlideOpBatch.TS_ITALIC, ::isItalic, SlideOpBatch.TS_ITALIC)

    fun toggleUnderline() = toggleStyle(SlideOpBatch.TS_UNDERLINE, ::isUnderlined, SlideOpBatch.TS_UNDERLINE)

    fun toggleStrike() = toggleStyle(SlideOpBatch.TS_STRIKE, ::isStrikethrough, SlideOpBatch.FLAG_STRIKE)

    fun moveSlide(from: Int, to: Int) = op { s -> s.moveSlide(from, to, this) }

    fun setSlideBg(color: Int?) = op { s -> runSetSlideBg(s, color, _uiState.value.cur) }

    fun insertShape(prst: String) = op { s -> s.insertShape(_uiState.value.cur, prst == "line", prst, this) }

    // The shape calls below act on [sel] and do nothing without one.

    fun setShapeFill(sel: ShapeSel?, color: Int?) { sel ?: return; op { s -> runSetShapeFill(s, color, sel) } }

    fun setShapeLine(sel: ShapeSel?, color: Int?) { sel ?: return; op { s -> runSetShapeLine(s, color, sel) } }

    fun reorderShape(sel: ShapeSel?, front: Boolean) { sel ?: return; op { s -> reorderShapeIn(s, sel, front) } }

    fun duplicateShape(sel: ShapeSel?) { sel ?: return; op { s -> s.dupShape(sel, this) } }

    fun deleteShape(sel: ShapeSel?) { sel ?: return; op { s -> deleteShapeSteps(s, sel) } }

    /** Line width steps by [delta] px, at least 1 px. */
    fun stepLineWidth(sel: ShapeSel?, delta: Int) {
        sel ?: return
        lineWpx = (lineWpx + delta).coerceAtLeast(1f)
        op { s -> runStepLineWidth(s, sel, sel.info.lineArgb) }
    }

    private fun textStyle(sel: ShapeSel?, mask: Int, color: Int = 0, sizePt: Float = 0f, align: Int = SlideOpBatch.ALIGN_KEEP, bullet: Int = SlideOpBatch.BULLET_KEEP) {
        sel ?: return
        op { s -> runTextStyle(s, sel, mask, 0, color, sizePt, "", align, bullet) }
    }

    fun setAlign(sel: ShapeSel?, align: Int) = textStyle(sel, SlideOpBatch.TS_ALIGN, align = align)

    fun setTextColor(sel: ShapeSel?, color: Int) = textStyle(sel, SlideOpBatch.TS_COLOR, color = color)

    fun stepSize(sel: ShapeSel?, delta: Int) = textStyle(sel, SlideOpBatch.TS_SIZE, sizePt = ((sel?.info?.sizePt ?: 18f) + delta).coerceAtLeast(1f))

    fun toggleBullet(sel: ShapeSel?) = textStyle(sel, SlideOpBatch.TS_BULLET, bullet = SlideOpBatch.BULLET_CHAR)

    /** Sends the notes of [slideIdx] to the screen for editing. */
    fun openNotes(slideIdx: Int) = op { s -> eventChannel.trySend(SlUiEvent.OpenNotes(slideIdx, s.notes(slideIdx))) }

    fun setNotes(slideIdx: Int, text: String) = op { s -> runSetNotes(s, slideIdx, text) }

    /** A tap at slide point ([sx], [sy]) opens the shape there for text editing. */
    fun tapSlide(slideIdx: Int, sx: Float, sy: Float) = op { s -> openTextEditAtSlide(s, slideIdx, sx, sy, false) }

    fun commitShapeText(slideIdx: Int, shapeId: Int, text: String, onDone: (() -> Unit)?) =
        op { s -> commitShapeTextSteps(s, slideIdx, shapeId, text, onDone) }

    /** Renders slide [slideIdx] whole into [out], then runs [onDone]. */
    fun renderSlide(slideIdx: Int, out: android.graphics.Bitmap, onDone: Runnable) {
        viewModelScope.launch { renderThumbThenDone(session, onDone, slideIdx, out) }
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

    /** Overwrites the source when it can be, else asks the screen for Save As. */
    fun saveCurrent() {
        val oldUri = sourceUri
        val target = saveExt()
        if (!canOverwriteSlidesSource(oldUri, sourceFormat, requireSaveAs) || target != srcExt) {
            eventChannel.trySend(SlUiEvent.RequestSaveAs)
            return
        }
        autosaveJob?.cancel()
        viewModelScope.launch {
            opMutex.withLock {
                val current = session ?: return@launch
                runCatching {
                    val data = exportBytes(current, target)
                    if (data.isEmpty()) throw IllegalStateException("empty")
                    repository.writeUri(Uri.parse(oldUri), data)
                }.getOrElse { error ->
                    toast(str(R.string.sh_save_fail, error.message ?: "?"), 6000)
                    eventChannel.trySend(SlUiEvent.RequestSaveAs)
                    return@launch
                }
                saveFence.markSaved(current.generation.value)
                updateEditStatus()
                toast(str(R.string.sh_saved, titleName))
                repository.touchRecent(oldUri, titleName, null, sourceFormat.recentExt, recoveryPending = false, docKey = docKey)
                eventChannel.trySend(SlUiEvent.SaveCompleted)
            }
        }
    }

    /** Writes the deck as [ext] to the new document [uri]; an export in the save format becomes the source. */
    fun exportAs(uri: Uri, ext: String) {
        viewModelScope.launch {
            opMutex.withLock {
                val current = session ?: return@launch
                val resolved = runCatching {
                    val bytes = exportBytes(current, ext)
                    if (bytes.isEmpty()) error("empty")
                    repository.writeNewUri(uri, bytes, ext)
                }.getOrElse {
                    toast(str(R.string.sh_export_err, it.message ?: "?"), 6000)
                    return@launch
                }
                toast(str(R.string.sh_export_done, "$titleName.$ext"))
                if (ext == "pdf") return@launch
                repository.persistPermission(resolved)
                sourceUri = resolved.toString(); srcExt = ext; requireSaveAs = false
                sourceFormat = if (ext == "pptx") SlidesSourceFormat.PPTX else SlidesSourceFormat.GENERATED
                saveFence.markSaved(current.generation.value)
                updateEditStatus()
                eventChannel.trySend(SlUiEvent.SaveCompleted)
            }
        }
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
