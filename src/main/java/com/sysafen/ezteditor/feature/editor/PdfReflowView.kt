/*
 * Shows a PDF as reflowed, read-only text. start reads the bytes on IO and opens a native PDF
 * handle; loadChunks then stages and commits page ranges into one native document, which an
 * EditorSession adopts after the first commit. Each later chunk re-lays out the same session until
 * every page is loaded, the view is destroyed, or too little text marks the PDF as scanned. On
 * that verdict the PDF handle can stay open so runOcr can build a replacement session from
 * recognized text and rebind the view. Native stage, commit and OCR calls run under nativeGate,
 * and destroy closes the session and handle on a separate scope once the gate is free.
 */
package com.sysafen.ezteditor.feature.editor

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import com.sysafen.ezteditor.core.engine.DocPosition
import com.sysafen.ezteditor.core.engine.EditorSession
import com.sysafen.ezteditor.core.engine.PdfContentMode
import com.sysafen.ezteditor.core.engine.PdfProgressListener
import com.sysafen.ezteditor.core.engine.VdNative
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import java.util.concurrent.atomic.AtomicLong

/**
 * PDF reader whose body is a reflowed [com.sysafen.ezteditor.core.engine.EditorSession]
 * rendered by the regular [DocumentView] in pure REFLOW mode.
 *
 * The PDF is imported chunk by chunk (2 pages first, doubling up to 32): each
 * chunk is staged in the background, then committed under [nativeGate]. After
 * the first chunk the view opens and later pages stream in while reading.
 */
class PdfReflowView @JvmOverloads constructor(
    context: Context,
) : FrameLayout(context) {

    /** Engine-backed reading surface. */
    internal val docView: DocumentView = DocumentView(context).apply {
        // Nothing here edits; reflow zoom changes reach readOnlyListener's onReflowZoomChanged,
        // which re-lays out the pages at the new width.
        isEditable = false
        setViewModeValue(DocViewMode.REFLOW)
        setReflowZoomEnabled(true)
        onReadingScroll = { top, down -> notifyReadingScroll(this@PdfReflowView, top, down) }
        onReadingInteractionStart = { this@PdfReflowView.onReadingInteractionStart?.invoke() }
        // Hidden until bindSession shows it after the first committed chunk; until then
        // progressOverlay is the only content.
        visibility = GONE
    }

    /**
     * Shared text for loading progress, the scanned notice, OCR progress and errors;
     * progressListener posts its updates here instead of setting the text directly.
     */
    internal val statusLabel = TextView(context).apply {
        text = context.getString(R.string.ed_pdf_reflow_loading)
        gravity = Gravity.CENTER_HORIZONTAL
    }

    /**
     * During the import this cancels and exits; showScannedNotice and showError replace the click
     * handler with one that only exits.
     */
    private val cancelButton = Button(context).apply {
        text = context.getString(R.string.ed_pdf_reflow_cancel)
        setOnClickListener { onCancelButtonClick(this@PdfReflowView, it) }
    }

    /**
     * Made visible only by showScannedNotice, and only when an OCR provider exists and the PDF
     * handle is still open.
     */
    private val ocrButton = Button(context).apply {
        text = context.getString(R.string.ed_pdf_reflow_run_ocr)
        visibility = GONE
        setOnClickListener { onOcrButtonClick(this@PdfReflowView, it) }
    }

    /**
     * Child 0 must stay the ProgressBar, because showScannedNotice, runOcr and showError find it
     * by that index.
     */
    private val progressOverlay: LinearLayout = LinearLayout(context).apply {
        orientation = LinearLayout.VERTICAL
        gravity = Gravity.CENTER_HORIZONTAL
        // 24 dp in pixels, e.g. 48 px at density 2.0; each child below gets half of it as top
        // margin.
        val pad = (24 * resources.displayMetrics.density).toInt()
        setPadding(pad, pad, pad, pad)
        addView(ProgressBar(context), LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT,
        ).apply { gravity = Gravity.CENTER_HORIZONTAL })
        addView(statusLabel, LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT,
        ).apply { gravity = Gravity.CENTER_HORIZONTAL; topMargin = pad / 2 })
        addView(ocrButton, LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT,
        ).apply { gravity = Gravity.CENTER_HORIZONTAL; topMargin = pad / 2 })
        addView(cancelButton, LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT,
        ).apply { gravity = Gravity.CENTER_HORIZONTAL; topMargin = pad / 2 })
    }

    /**
     * Bottom bar shown while later chunks stream in; onLoadProgress hides it at the end, and start
     * reuses it for errors that happen after the first chunk.
     */
    private val loadingMore = TextView(context).apply {
        visibility = GONE
        val pad = (12 * resources.displayMetrics.density).toInt()
        val v = (6 * resources.displayMetrics.density).toInt()
        setPadding(pad, v, pad, v)
        setBackgroundColor(ContextCompat.getColor(context, com.sysafen.ezteditor.core.ui.R.color.canvas_bg))
    }

    /**
     * Stays non-null after start, so start runs its import at most once per view.
     */
    private var importJob: Job? = null
    /** Native PDF handle, kept open after a scanned verdict for lazy OCR. */
    private val pdfHandleRef = AtomicLong(0L)
    /**
     * Set by showScannedNotice; while true, start leaves the PDF handle open so runOcr can still
     * read it.
     */
    @Volatile private var awaitingOcr: Boolean = false
    /**
     * Volatile because destroy's teardown reads and clears it on a Default thread while the import
     * and OCR write it on the main thread.
     */
    @Volatile private var session: EditorSession? = null

    /**
     * Main.immediate scope for import, relayout, tile and OCR work; SupervisorJob keeps one
     * failing child from cancelling the rest, and destroy cancels all of them.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)

    /** Source page reported before page anchors are known. */
    internal var initialSourcePage: Int = 0

    internal var displayName: String = ""
    private var ocrJob: Job? = null
    private var sessionCollectors: Job? = null
    /**
     * Strip Y of each source page's top, in page order, refreshed by every relayout.
     */
    internal var anchors: FloatArray = FloatArray(0)
    /**
     * Page width in dp from the last layout; an unforced relayout that yields the same width is
     * skipped, and runOcr resets it to 0.
     */
    private var lastLayoutWidthDp = 0f
    // Outlives [scope] so teardown can finish after it is cancelled.
    private val teardownScope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
    private var loadedPages = 0
    /**
     * Page count set by loadChunks; runOcr imports pages 0 until this value.
     */
    private var totalPages = 0
    /**
     * Limits the jump to initialSourcePage to a single time, on the first relayout whose anchors
     * include that page.
     */
    internal var scrolledToInitialPage = false
    /**
     * Checked after suspensions and inside nativeGate, so no new native call starts once destroy
     * has begun.
     */
    @Volatile internal var destroyed = false
    /**
     * Limits hasNothingToReflow to one verdict per view; runOcr sets it too.
     */
    private var emptyVerdictDone = false
    // Serializes native commits and OCR against teardown's close of the session
    // and the PDF handle.
    private val nativeGate = Mutex()

    var onExitRequested: (() -> Unit)? = null

    var onSourcePageChanged: ((Int) -> Unit)? = null

    var onReadingTap: (() -> Unit)? = null

    var onReadingScroll: ((Float, Boolean) -> Unit)? = null
    var onReadingInteractionStart: (() -> Unit)? = null

    /**
     * Starts at -1 so the first reportSourcePage call fires for any page of 0 or more.
     */
    private var lastReportedPage = -1

    /** PDF page at the reading position; [initialSourcePage] until anchors are known. */
    fun currentSourcePage(): Int {
        if (anchors.isEmpty()) return initialSourcePage
        // Probe one third down the view, mapped to strip coordinates, the same point
        // captureReadingAnchor uses.
        val probeY = docView.viewToStripY(height / 3f)
        var page = 0
        // Counts the anchors at or above the probe, giving a 1-based page: anchors [0, 800, 1600]
        // with probeY 900 give 2, and a probe above the first anchor gives 0.
        while (page < anchors.size && anchors[page] <= probeY) page++
        return page
    }

    /** Pads the view so reading content stays clear of overlaid chrome. */
    fun setChromeViewportInsets(topPx: Int, bottomPx: Int) {
        // Horizontal padding is always reset to 0, and the top and bottom insets shrink the space
        // relayout measures from.
        if (paddingTop == topPx && paddingBottom == bottomPx) return
        setPadding(0, topPx, 0, bottomPx)
    }

    /**
     * Child order sets stacking: docView at the bottom, then the loading bar, then progressOverlay
     * on top.
     */
    init {
        setBackgroundColor(ContextCompat.getColor(context, com.sysafen.ezteditor.core.ui.R.color.canvas_bg))
        addView(docView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        addView(loadingMore, LayoutParams(
            LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
        ).apply { gravity = Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL })
        addView(progressOverlay, LayoutParams(
            LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
        ).apply { gravity = Gravity.CENTER })
    }

    /**
     * Ignored after destroy or when an import was already started.
     */
    fun start(uri: Uri, displayName: String, initialSourcePage: Int) {
        if (destroyed) return
        if (importJob != null) return
        this.initialSourcePage = initialSourcePage
        this.displayName = displayName
        importJob = scope.launch {
            try {
                val pdfBytes = withContext(Dispatchers.IO) { readPdfBytes(uri) }
                // Stops before any native work if the scope was cancelled while the file was being
                // read.
                ensureActive()
                // VdNative loads its native libraries when the class is first used.
                withContext(Dispatchers.Default) { VdNative.INSTANCE }
                val handle = withContext(Dispatchers.Default) { VdNative.INSTANCE.pdfOpen(pdfBytes) }
                // A zero handle means the open failed; error throws, and the catch below shows the
                // error state.
                if (handle == 0L) {
                    error(VdNative.INSTANCE.lastError().ifBlank { "Cannot open PDF" })
                }
                // Stored before loading so cancelImport, showScannedNotice and teardown can reach
                // the handle.
                pdfHandleRef.set(handle)
                loadChunks(handle, displayName)
                if (!awaitingOcr) closePdfHandle()
            } catch (_: Throwable) {
                if (!destroyed) {
                    // Rethrows cancellation so a cancelled import shows no error; only other
                    // failures update the UI.
                    currentCoroutineContext().ensureActive()
                    // Once the first chunk is shown, a later failure keeps the pages already
                    // loaded and shows the error in the bottom bar instead.
                    if (session == null) {
                        showError()
                    } else {
                        loadingMore.text = context.getString(R.string.ed_pdf_reflow_error)
                    }
                }
            }
        }
    }

    /**
     * Chunk sizes double from FIRST_CHUNK_PAGES up to MAX_CHUNK_PAGES; a 20-page PDF loads pages
     * 0-1, 2-5, 6-13, then 14-19. Each chunk is staged, then committed, and the first commit
     * creates the session.
     */
    private suspend fun loadChunks(handle: Long, displayName: String) {
        val total = withContext(Dispatchers.Default) { VdNative.INSTANCE.pdfPageCount(handle) }
        // A zero or negative count fails the import, with the engine's error text when it has one.
        if (total <= 0) error(VdNative.INSTANCE.lastError().ifBlank { "Empty PDF" })
        totalPages = total
        // Native document the chunks are committed into; 0 until the first commit.
        var docHandle = 0L

        var chunk = FIRST_CHUNK_PAGES
        var start = 0
        while (start < total && !destroyed) {
            val endExclusive = minOf(start + chunk, total)
            // Page indices are 0-based, and endExclusive is clamped to total, so the last chunk
            // may be shorter.
            val pages = IntArray(endExclusive - start) { start + it }
            start = endExclusive
            // Staging runs under nativeGate so teardown cannot close the PDF handle mid-stage;
            // cancelImport makes a running stage fail fast.
            val staged = nativeGate.withLock {
                // Returns quietly once destroyed; closePdfHandle's getAndSet keeps start's later
                // close from closing the handle a second time.
                if (destroyed) return
                withContext(Dispatchers.Default) {
                    VdNative.INSTANCE.pdfStageRange(handle, pages, PdfContentMode.ALL.nativeValue, false, true, progressListener())
                }
            }
            // A false result, including a stage stopped by pdfCancel, fails the import.
            if (!staged) error(VdNative.INSTANCE.lastError().ifBlank { "cancelled" })
            // Checked between stage and commit, so a cancelled import commits nothing more.
            currentCoroutineContext().ensureActive()
            var adopted: EditorSession? = null
            nativeGate.withLock {
                if (destroyed) return
                // The first commit passes 0 and its result becomes docHandle; later commits pass
                // that handle, and only the non-zero check uses their result.
                val committed = withContext(Dispatchers.Default) { VdNative.INSTANCE.pdfCommitRange(handle, docHandle, displayName) }
                if (committed == 0L) error(VdNative.INSTANCE.lastError().ifBlank { "cancelled" })
                if (docHandle == 0L) {
                    docHandle = committed
                    // If adopt throws, no session owns the native document yet, so it is destroyed
                    // here before the error propagates.
                    val opened = try {
                        EditorSession.adopt(context.applicationContext, docHandle)
                    } catch (e: Throwable) {
                        VdNative.INSTANCE.destroy(docHandle)
                        docHandle = 0L
                        throw e
                    }
                    adopted = opened
                    session = opened
                }
            }
            loadedPages = start
            // Stops before touching views if destroy ran during the commit.
            if (destroyed) break
            val first = adopted
            // Only the first chunk binds; later chunks re-lay out the same session so the new
            // pages appear.
            if (first != null) {
                bindSession(first)
            } else {
                session?.let { relayout(it, remeasure = true) }
            }
            // A scanned verdict ends the loop without loading more pages.
            if (hasNothingToReflow(session, start, total)) {
                showScannedNotice()
                return
            }
            onLoadProgress(start, total)
            // Doubling is capped, so no chunk exceeds MAX_CHUNK_PAGES.
            chunk = (chunk * 2).coerceAtMost(MAX_CHUNK_PAGES)
        }
    }

    /**
     * Native progress may arrive off the main thread, so each update is posted to the label; the
     * phase value is not shown.
     */
    internal fun progressListener() = object : PdfProgressListener {
        override fun onProgress(done: Int, total: Int, phase: Int) {
            statusLabel.post {
                if (!destroyed) {
                    statusLabel.text = context.getString(R.string.ed_pdf_reflow_loading_more, done, total)
                }
            }
        }
    }

    /**
     * Shows loaded and total in the bottom bar, e.g. 6 of 20 after the second chunk of a 20-page
     * PDF, and hides it once every page is in.
     */
    private fun onLoadProgress(loaded: Int, total: Int) {
        if (loaded >= total) {
            loadingMore.isVisible = false
            return
        }
        loadingMore.text = context.getString(R.string.ed_pdf_reflow_loading_more, loaded, total)
        loadingMore.isVisible = true
    }

    /**
     * Lays pages out at the inner width divided by the zoom, then refreshes anchors in a coroutine
     * on scope; preserveAnchor keeps the block under the upper third in place across the change.
     */
    private fun relayout(viewport: EditorSession, remeasure: Boolean, preserveAnchor: Boolean = false) {
        // Before the first measure the width is unknown; onSizeChanged calls again once the width
        // changes and a session exists.
        if (width <= 0) return
        val viewportDp = (width - paddingLeft - paddingRight) / resources.displayMetrics.density

        // Allow zooming in only as far as keeps the reflow width at or above
        // MIN_REFLOW_WIDTH_DP, but never below 100%.
        docView.setReflowZoomMax((viewportDp / MIN_REFLOW_WIDTH_DP).coerceAtLeast(1f))
        // A 400 dp viewport allows zoom up to 400 / 170, about 2.35; at zoom 2, pages are laid out
        // 200 dp wide, so larger text comes from narrower reflowed pages.
        val pageDp = viewportDp / docView.currentReflowZoom()
        // lastLayoutWidthDp is updated before the coroutine launches, so a quick repeat with the
        // same width is skipped.
        if (!remeasure && pageDp == lastLayoutWidthDp) return
        lastLayoutWidthDp = pageDp
        scope.launch {
            // Captured before relayout, while the old layout's geometry still holds.
            val anchor = if (preserveAnchor) captureReadingAnchor(viewport) else null
            // The view gets the new layout info first; the page anchors are then read from that
            // new layout.
            val pageTops = viewport.relayout(1, pageDp).let { docView.setLayoutInfoValue(it); viewport.sourcePageAnchors() }
            // Skips view updates if destroy ran during the suspending relayout.
            if (destroyed) return@launch
            anchors = pageTops
            docView.refreshStrip()
            if (anchor != null) {
                restoreReadingAnchor(viewport, anchor)
            } else if (!scrolledToInitialPage && initialSourcePage in 1..pageTops.size) {
                scrolledToInitialPage = true
                docView.scrollToStripY(pageTops[initialSourcePage - 1], 0f)
            }
        }
    }

    /**
     * Reports only changes, so scrolling within one page fires no callback.
     */
    private fun reportSourcePage() {
        val page = currentSourcePage()
        if (page == lastReportedPage) return
        lastReportedPage = page
        onSourcePageChanged?.invoke(page)
    }

    /**
     * getAndSet gives the handle to exactly one caller, so start and teardown cannot both close
     * it.
     */
    private fun closePdfHandle() {
        val handle = pdfHandleRef.getAndSet(0L)
        if (handle != 0L) VdNative.INSTANCE.pdfClose(handle)
    }

    /**
     * Runs for the first committed chunk and again after OCR replaces the session.
     */
    private fun bindSession(session: EditorSession) {
        docView.setListener(readOnlyListener(session))
        docView.visibility = VISIBLE
        progressOverlay.visibility = GONE
        // Collectors run on scope; a rebind cancels the previous session's, and destroy cancels the rest.
        sessionCollectors?.cancel()
        sessionCollectors = scope.launch {
            // Layout changes refresh the view's geometry, and generation changes drop its rendered
            // tiles.
            launch { session.layoutInfo.collect { docView.onLayoutChanged() } }
            launch { session.generation.collect { docView.invalidateTiles() } }
        }
        // Reflow pages to the actual canvas width
        relayout(session, remeasure = true)
    }

    /**
     * Acts only on taps, scrolls, zoom changes and tile requests; the editing, IME, selection and
     * image callbacks do nothing, and cursor text is empty.
     */
    private fun readOnlyListener(viewport: EditorSession) =
        object : DocumentView.Listener {
            override fun onTap(x: Float, y: Float) { onReadingTap?.invoke() }
            override fun onDoubleTap(x: Float, y: Float) = Unit
            override fun onLongPress(x: Float, y: Float) = Unit
            override fun onScrolled(topDp: Float, contentDp: Float) {
                reportSourcePage()
            }
            override fun onReflowZoomChanged(gate: Float) { relayout(viewport, remeasure = true, preserveAnchor = true) }
            override fun onZoomGesture(factor: Float) = Unit

            override fun imeCommit(text: String) = Unit
            override fun imeSetComposing(text: String) = Unit
            override fun imeEnter() = Unit
            override fun imeBackspace() = Unit
            override fun imeFinishComposing() = Unit

            override fun requestTile(
                pageIndex: Float, xDp: Float, yDp: Float,
                widthDp: Float, heightDp: Float,
                target: Bitmap, onDone: Runnable,
            ) {
                // Once the coroutine starts, finally runs onDone whether rendering returns, throws
                // or is cancelled.
                scope.launch {
                    try {
                        viewport.renderTile(pageIndex, xDp, yDp, widthDp, heightDp, target)
                    } finally {
                        onDone.run()
                    }
                }
            }

            override fun onTableSelect(scope: TableSelectionScope) = Unit
            override fun onHandleDrag(start: Boolean, x: Float, y: Float) = Unit
            override fun textBeforeCursor(maxChars: Int): CharSequence = ""
            override fun textAfterCursor(maxChars: Int): CharSequence = ""
            override fun onImageMoveTo(x: Float, y: Float) = Unit
            override fun onImageResize(left: Float, top: Float, right: Float, bottom: Float) = Unit
        }

    /**
     * Reads the whole stream into memory before the size check; a null stream or a file over
     * MAX_PDF_BYTES throws IllegalArgumentException, which fails the import.
     */
    internal fun readPdfBytes(uri: Uri): ByteArray {
        val resolver = context.applicationContext.contentResolver
        val input = resolver.openInputStream(uri)
            ?: throw IllegalArgumentException("Cannot open $uri")
        input.use {
            val bytes = it.readBytes()
            require(bytes.size <= MAX_PDF_BYTES) {
                "PDF too large for reading view"
            }
            return bytes
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldW: Int, oldH: Int) {
        super.onSizeChanged(w, h, oldW, oldH)
        // Only width changes re-lay out; with remeasure false, relayout returns early when the
        // resulting page width is unchanged.
        if (w != oldW) session?.let { relayout(it, remeasure = false, preserveAnchor = true) }
    }

    // Judged once: too little extractable text over the loaded pages means a scanned PDF.
    private suspend fun hasNothingToReflow(viewport: EditorSession?, loaded: Int, total: Int): Boolean {
        // Waits for MIN_PAGES_BEFORE_EMPTY_VERDICT pages unless the PDF is shorter. A 20-page PDF
        // is judged after 6 pages and needs at least 480 characters; a 3-page PDF is judged after
        // 3 pages against 240. If the search throws, the count becomes Int.MAX_VALUE, so the PDF
        // is not called scanned.
        if (viewport == null || loaded <= 0 || emptyVerdictDone) return false
        if (loaded < MIN_PAGES_BEFORE_EMPTY_VERDICT && loaded < total) return false
        emptyVerdictDone = true
        val chars = runCatching {
            viewport.searchChunks().sumOf { it.text.length }
        }.getOrDefault(Int.MAX_VALUE)
        return chars < loaded * EMPTY_CHARS_PER_PAGE
    }

    private fun showScannedNotice() {
        // This flag also stops start from closing the handle after loadChunks returns.
        awaitingOcr = PdfReflowOcr.getProvider() != null && pdfHandleRef.get() != 0L
        statusLabel.text = context.getString(
            if (awaitingOcr) R.string.ed_pdf_reflow_scanned_ocr else R.string.ed_pdf_reflow_scanned,
        )
        ocrButton.visibility = if (awaitingOcr) VISIBLE else GONE
        cancelButton.text = context.getString(R.string.ed_pdf_reflow_back_to_pages)
        // The import has ended, so the button now only exits.
        cancelButton.setOnClickListener { onExitClick(this, it) }
        (progressOverlay.getChildAt(0) as? ProgressBar)?.visibility = GONE
        loadingMore.isVisible = false
        // Hides the partial pages so the overlay shows only the notice.
        docView.isVisible = false
        progressOverlay.isVisible = true
    }

    /**
     * Recognizes text from the still-open PDF handle, imports every page with it into a new native
     * document, swaps that in as the session and rebinds. Both native steps hold nativeGate so
     * teardown cannot close the handle or session mid-call; a set ocrJob blocks a second run.
     */
    private fun runOcr() {
        val ocr = PdfReflowOcr.getProvider() ?: return
        val handle = pdfHandleRef.get()
        if (handle == 0L || ocrJob != null) return
        ocrButton.visibility = GONE
        (progressOverlay.getChildAt(0) as? ProgressBar)?.visibility = VISIBLE
        statusLabel.text = context.getString(R.string.ed_pdf_reflow_ocr_running)
        ocrJob = scope.launch {
            try {
                val text = nativeGate.withLock {
                    if (destroyed) return@launch
                    withContext(Dispatchers.Default, ocrRecognizeTask(ocr, handle))
                } ?: throw IllegalStateException("no OCR text")
                currentCoroutineContext().ensureActive()
                nativeGate.withLock {
                    if (destroyed) return@launch
                    // Imports pages 0 until totalPages, so the new document covers the whole PDF,
                    // not only the chunks loaded before the verdict.
                    val handleV2 = withContext(Dispatchers.Default) { VdNative.INSTANCE.pdfWithOcrImportToDoc(handle, text, IntArray(totalPages) { it }, PdfContentMode.ALL.nativeValue, false, true, displayName, progressListener()) }
                    if (handleV2 == 0L) error(VdNative.INSTANCE.lastError().ifBlank { "cancelled" })
                    // The swap happens while the gate is held, so teardown closes whichever
                    // session is current.
                    session?.close()
                    session = EditorSession.adopt(context.applicationContext, handleV2)
                }
                val recovered = session ?: return@launch
                emptyVerdictDone = true
                lastLayoutWidthDp = 0f
                progressOverlay.visibility = GONE
                bindSession(recovered)
            } catch (_: Throwable) {
                if (!destroyed) {
                    currentCoroutineContext().ensureActive()
                    // Other failures leave the overlay showing the OCR failure with the spinner
                    // hidden; the button still exits.
                    statusLabel.text = context.getString(R.string.ed_pdf_reflow_ocr_failed)
                    (progressOverlay.getChildAt(0) as? ProgressBar)?.visibility = GONE
                }
            } finally {
                // Cleared in every outcome, so the guard in runOcr stops blocking.
                ocrJob = null
            }
        }
    }

    /**
     * Leaves the overlay visible with the error text and turns cancel into a plain exit.
     */
    private fun showError() {
        statusLabel.text = context.getString(R.string.ed_pdf_reflow_error)
        cancelButton.setOnClickListener { onExitClick(this, it) }
        (progressOverlay.getChildAt(0) as? ProgressBar)?.visibility = GONE
    }

    private fun cancelImport() {
        val handle = pdfHandleRef.get()
        // pdfCancel makes a running stage return false; cancelling the job then stops the import
        // at its next suspension.
        if (handle != 0L) VdNative.INSTANCE.pdfCancel(handle)
        importJob?.cancel()
    }

    /**
     * pos is the block hit by the probe, fraction how far down that block the probe sat (0 to 1),
     * and viewY the view offset where that point should land again.
     */
    class ReadingAnchor(val pos: DocPosition, val fraction: Float, val viewY: Float)

    // Block under the view's upper third and how far into that block it sits.
    internal suspend fun captureReadingAnchor(viewport: EditorSession): ReadingAnchor? {
        /**
         * A block rect with top 1000 and height 200 and a probe at strip Y 1050 gives fraction
         * 0.25. Any failure, fewer than four rect values or a zero height yields null.
         */
        if (height <= 0 || width <= 0) return null
        val viewY = height / 3f
        val stripY = docView.stripYAt(viewY)
        return runCatching {
            val pos = viewport.hitTest(docView.viewToStripX(width / 2f), stripY)
            val rect = viewport.blockRect(pos) ?: return@runCatching null
            if (rect.size < 4 || rect[3] <= 0f) {
                null
            } else {
                ReadingAnchor(pos, ((stripY - rect[1]) / rect[3]).coerceIn(0f, 1f), viewY)
            }
        }.getOrNull()
    }

    /**
     * Maps the fraction into the block's new rect: top 1400, height 300 and fraction 0.25 put
     * strip Y 1475 back at viewY; a missing rect leaves the scroll as it is.
     */
    internal suspend fun restoreReadingAnchor(viewport: EditorSession, anchor: ReadingAnchor?) {
        if (anchor == null) return
        val rect = runCatching { viewport.blockRect(anchor.pos) }.getOrNull()
        if (rect != null && rect.size >= 4) {
            docView.scrollToStripY(anchor.fraction * rect[3] + rect[1], anchor.viewY)
        }
    }

    /** Sets the reflow zoom and re-lays out the pages. */
    fun setTextScale(scale: Float) {
        // The zoom is set first, so relayout reads the new value when it computes the page width.
        docView.setReflowZoom(scale)
        session?.let { relayout(it, remeasure = true, preserveAnchor = true) }
    }

    /** Current reflow zoom. */
    fun textScale(): Float = docView.currentReflowZoom()

    /** Idempotent teardown; the session and PDF handle close on [teardownScope]. */
    fun destroy() {
        // The flag is set first, so loops and gated blocks stop before any further native call.
        if (destroyed) return
        destroyed = true
        // Stops native staging before cancelling the scope, so a gated stage returns and frees
        // nativeGate for teardown.
        cancelImport()
        scope.cancel()
        docView.setListener(null)
        onSourcePageChanged = null
        onReadingTap = null
        onReadingScroll = null
        onReadingInteractionStart = null
        // Takes nativeGate, so a stage, commit or OCR import still running finishes before the
        // session and PDF handle close.
        teardownScope.launch {
            nativeGate.withLock {
                session?.close()
                session = null
                closePdfHandle()
            }
            // Cancel the teardown scope once the close has run.
            teardownScope.cancel()
        }
    }

    companion object {
        /**
         * A loaded range with fewer extracted characters than this times its page count is judged
         * scanned.
         */
        private const val EMPTY_CHARS_PER_PAGE = 80
        private const val FIRST_CHUNK_PAGES = 2
        private const val MAX_CHUNK_PAGES = 32
        /**
         * 256 MiB, the largest file readPdfBytes accepts.
         */
        private const val MAX_PDF_BYTES = 256 * 1024 * 1024
        private const val MIN_PAGES_BEFORE_EMPTY_VERDICT = 5
        private const val MIN_REFLOW_WIDTH_DP = 170f

        /**
         * Forwards docView's scroll reports to onReadingScroll, which destroy clears.
         */
        @JvmStatic
        fun notifyReadingScroll(view: PdfReflowView, top: Float, down: Boolean) = view.onReadingScroll?.invoke(top, down)

        /** Cancel during the import: stops it, then exits. */
        @JvmStatic
        fun onCancelButtonClick(view: PdfReflowView, button: View) {
            // Cancels before exiting, so native staging stops before the host exits.
            view.cancelImport()
            view.onExitRequested?.invoke()
        }

        @JvmStatic
        fun onOcrButtonClick(view: PdfReflowView, button: View) = view.runOcr()

        /** Once the import has ended (scanned notice or error), the button only exits. */
        @JvmStatic
        fun onExitClick(view: PdfReflowView, button: View) {
            view.onExitRequested?.invoke()
        }

        /** OCR progress from the provider's thread, shown on the status label. */
        @JvmStatic
        fun postOcrProgress(view: PdfReflowView, current: Int, total: Int) = view.post(DeferredRunnable(view, current, total))

        @JvmStatic
        fun reportOcrProgress(view: PdfReflowView, current: Int, total: Int) {
            // Skips the update once the view is destroyed.
            if (!view.destroyed) {
                view.statusLabel.text =
                    view.context.getString(R.string.ed_pdf_reflow_ocr_progress, current, total)
            }
        }
    }
}
