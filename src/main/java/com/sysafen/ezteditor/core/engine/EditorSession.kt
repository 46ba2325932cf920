/*
 * Wraps one native document handle and runs every engine call on a single handler thread that the
 * session owns, so the handle is only touched from that thread. Each public suspend method goes
 * through onEngine, which switches to that thread and rejects the call once close has started.
 * Mutating calls then update shared state flows for metadata, selection, layout and a change
 * counter that observers read. The companion holds the engine-thread bodies of those calls, the
 * factories that start the thread after loading fonts once per process, and the tolerant parser
 * for the engine's metadata JSON.
 */
package com.sysafen.ezteditor.core.engine

import android.content.Context
import android.graphics.Bitmap
import android.os.Handler
import android.os.HandlerThread
import com.sysafen.ezteditor.core.common.OfficeCrypto
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.android.asCoroutineDispatcher
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject
import java.util.concurrent.CancellationException

/**
 * Wraps a native document handle. All engine calls run on a dedicated
 * handler thread owned by this session.
 */
class EditorSession private constructor(
    private var handle: Long,
    private val thread: HandlerThread,
    val dispatcher: CoroutineDispatcher,
) {
    /**
     * Runs on the engine dispatcher, and its SupervisorJob keeps one failing child from cancelling
     * the others; close launches its teardown in this scope.
     */
    val scope: CoroutineScope = CoroutineScope(SupervisorJob() + dispatcher)

    /**
     * Invoked by bumpChanged on the engine thread, after the generation and the selection state
     * have been updated.
     */
    var onChanged: (() -> Unit)? = null

    /**
     * Stays at the default DocMeta() until refreshMeta runs; loadMeta is the only writer.
     */
    private val _meta = MutableStateFlow(DocMeta())
    val meta: StateFlow<DocMeta> = _meta

    /**
     * Reloaded after each reported mutation and after setSelection; hasUndo and hasRedo read its
     * cached value.
     */
    private val _selectionState = MutableStateFlow(SelectionState())
    val selectionState: StateFlow<SelectionState> = _selectionState

    /** Layout facts from the engine's latest layout pass. */
    private val _layoutInfo = MutableStateFlow(LayoutInfo())
    /**
     * Written by relayout, composeUpTo and composeMore.
     */
    val layoutInfo: StateFlow<LayoutInfo> = _layoutInfo

    /** Bumped after every engine mutation. */
    private val _generation = MutableStateFlow(0)
    /**
     * Starts at 0 and rises by one each time apply, undo or redo reports a change.
     */
    val generation: StateFlow<Int> = _generation

    /**
     * Recorded by relayout so the compose calls can re-run layout with the same arguments; before
     * the first relayout they are 0 and 0f.
     */
    @Volatile private var lastMode = 0
    @Volatile private var lastWidth = 0f
    /**
     * Set once by close and never cleared; onEngine reads it to refuse new work.
     */
    @Volatile private var closing = false

    /**
     * Reads the cached selection state without calling the engine, so the answer is only as fresh
     * as the last refresh.
     */
    fun hasUndo(): Boolean = _selectionState.value.canUndo
    fun hasRedo(): Boolean = _selectionState.value.canRedo

    /**
     * Order matters: the counter moves first, then the undo and redo flags are reloaded, and only
     * then the listener runs, so it sees current state. Callers are already on the engine thread.
     */
    private fun bumpChanged() {
        _generation.value++
        refreshSelectionState()
        onChanged?.invoke()
    }

    private fun refreshSelectionState() {
        // Calls the engine synchronously, so this must run on the engine thread.
        _selectionState.value = loadSelectionState(this)
    }

    /** Runs [block] on the engine thread; fails once the session is closing. */
    private suspend fun <T> onEngine(block: () -> T): T = withContext(dispatcher) {
        // Checked after the switch to the engine thread. Work queued before close still runs
        // before the teardown, and once the teardown has zeroed the handle, later calls throw here
        // rather than use a destroyed pointer.
        if (closing || handle == 0L) {
            // On the JVM the coroutine CancellationException is this same type, so callers'
            // coroutines treat it as cancellation rather than as a failure.
            throw CancellationException("Document session is closed")
        }
        block()
    }

    suspend fun documentFontNames(): List<String> =
        onEngine { loadDocumentFontNames(this) }
    suspend fun blankCaretTarget(x: Float, y: Float): BlankCaretTarget? =
        onEngine { blankCaretTargetNow(this, x, y) }
        
    suspend fun zoneAt(x: Float, y: Float): ZoneHit =
        onEngine { zoneAtNow(this, x, y) }
        
    /** Selection rects as x, y, w, h groups; empty when nothing is selected. */
    suspend fun selectionRects(): FloatArray = onEngine { loadSelectionRects(this) } ?: FloatArray(0)
    
    /**
     * Passes both ints to the engine unchanged and returns its string array.
     */
    suspend fun textAround(d1: Int, d2: Int): Array<String> =
        onEngine { textAroundNow(this, d1, d2) }

    suspend fun hitTest(x: Float, y: Float): DocPosition =
        onEngine { hitTestNow(this, x, y) }
        
    suspend fun blockRect(pos: DocPosition): FloatArray? =
        onEngine { loadBlockRect(this, pos) }

    /** Table context from the engine. */
    suspend fun tableContext(): TableContext? =
        onEngine { loadTableContext(this) }

    /** Table selection overlay rects. */
    suspend fun tableSelectionRects(cursor: DocPosition, mode: Int): FloatArray =
        onEngine { loadTableSelectionRects(this@EditorSession, cursor, mode) }

    /**
     * A null rect from the engine becomes an empty array, the same as in selectionRects.
     */
    suspend fun caretRect(): FloatArray = onEngine { loadCaretRect(this) } ?: FloatArray(0)
    suspend fun breakUndoGroup() = onEngine { runBreakUndoGroup(this) }

    suspend fun refreshMeta(): DocMeta {
        return onEngine { loadMeta(this) }
    }

    /**
     * Stores mode and width before the layout call, so the next compose step lays out again with
     * the same values; the new LayoutInfo is published and also returned.
     */
    suspend fun relayout(mode: Int, width: Float): LayoutInfo {
        return onEngine {
            lastMode = mode
            lastWidth = width
            val next = LayoutInfo.from(VdNative.INSTANCE.layout(handle, mode, width))
            _layoutInfo.value = next
            next
        }
    }

    /** Applies an op batch; bumps the generation when the engine reports a change. */
    suspend fun apply(batch: OpBatch): IntArray {
        return onEngine {
            // The engine returns an int array whose first element signals whether the document
            // changed.
            val fate = VdNative.INSTANCE.applyOps(handle, batch.encode())
            // For example, [1, ...] bumps the generation, while [0, ...] or an empty array does
            // not; the array is returned unchanged either way.
            if (fate.isNotEmpty() && fate[0] != 0) bumpChanged()
            fate
        }
    }

    suspend fun undo(): Boolean =
        onEngine { runUndo(this) }

    suspend fun redo(): Boolean =
        onEngine { runRedo(this) }

    /**
     * Only decodes the moved position; it does not bump the generation or refresh the selection
     * state.
     */
    suspend fun lineMove(down: Boolean): DocPosition =
        onEngine { DocPosition.decode(VdNative.INSTANCE.lineMove(handle, down)) }

    suspend fun wordAt(pos: DocPosition): Pair<DocPosition, DocPosition> {
        return onEngine { loadWordAt(this, pos) }
    }

    suspend fun setSelection(anchor: DocPosition, head: DocPosition) {
        onEngine {
            VdNative.INSTANCE.setSelection(handle, anchor.encode(), head.encode())
            // Refreshes the selection state but does not bump the generation or call onChanged.
            refreshSelectionState()
        }
    }
    suspend fun selectionRange(): Pair<DocPosition, DocPosition> = onEngine { loadSelectionRange(this) }

    suspend fun selectedText(): String = onEngine { loadSelectedText(this) }

    /**
     * Makes one hop to the engine thread for all ranges; the result keeps the input order and
     * size, and a range with no rects gives an empty array.
     */
    suspend fun rangeRects(ranges: List<Pair<DocPosition, DocPosition>>): List<FloatArray> =
        onEngine { ranges.map { (a, h) -> loadRangeRects(this@EditorSession, a, h) } }

    /**
     * Hands the caller's bitmap to the engine together with a page index and a CSS-unit rectangle.
     */
    suspend fun renderTile(
        pageIndex: Float,
        cssX: Float,
        cssY: Float,
        cssWidth: Float,
        cssHeight: Float,
        target: Bitmap,
    ) = onEngine { VdNative.INSTANCE.renderTile(handle, pageIndex, cssX, cssY, cssWidth, cssHeight, target) }

    /**
     * After composing up to cssTarget it lays out again with the remembered mode and width, so
     * layoutInfo covers the new pages; it returns the engine's flag.
     */
    suspend fun composeUpTo(cssTarget: Float): Boolean = onEngine {
        val composed = VdNative.INSTANCE.composeUpTo(handle, cssTarget)
        _layoutInfo.value = LayoutInfo.from(VdNative.INSTANCE.layout(handle, lastMode, lastWidth))
        composed
    }

    /**
     * Same compose-then-layout pattern, done by composeMoreNow.
     */
    suspend fun composeMore(additional: Int): Boolean = onEngine { composeMoreNow(this, additional) }

    suspend fun sourcePageAnchors(): FloatArray = onEngine { loadSourcePageAnchors(this) }

    /**
     * The snapshot bytes are read on the engine thread, then decoded on Dispatchers.Default so
     * parsing does not hold up the engine thread.
     */
    suspend fun searchChunks(): List<WriterSearchChunk> {
        val bytes = onEngine { loadSearchSnapshot(this) }
        return withContext(Dispatchers.Default) {
            SearchSnapshotCodec.decodeWriter(bytes)
        }
    }

    /**
     * These three return the engine bytes as they are; only HWPX maps a missing result to an empty
     * array.
     */
    suspend fun exportPdf(): ByteArray = onEngine { runExportPdf(this) }
    suspend fun exportDocx(): ByteArray = onEngine { runExportDocx(this) }
    suspend fun exportOdt(): ByteArray = onEngine { runExportOdt(this) }
    /** Empty when the engine gives no HWPX output; callers treat empty output as a failure. */
    suspend fun exportHwpx(): ByteArray = onEngine { runExportHwpx(this) } ?: ByteArray(0)

    /**
     * Returns null from the engine unchanged.
     */
    suspend fun chartJsonAt(pos: DocPosition): String? = onEngine { VdNative.INSTANCE.chartJsonAt(handle, pos.encode()) }

    suspend fun fontsChanged() = onEngine { VdNative.INSTANCE.fontsChanged(handle) }

    /**
     * Synchronized together with the closing flag makes close run its body once; any later call
     * returns at once.
     */
    @Synchronized
    fun close() {
        if (closing) return
        closing = true
        // The teardown is queued on the engine thread behind work already queued. It bypasses
        // onEngine, which would reject it now that closing is set.
        scope.launch {
            val ptr = handle
            // The handle is zeroed before destroy, so anything running after this point sees 0 and
            // throws in onEngine.
            handle = 0L
            if (ptr != 0L) VdNative.INSTANCE.destroy(ptr)
            // Cancelling cancels this coroutine too, but nothing after this line suspends, so
            // quitSafely still runs, letting pending messages finish before the looper stops.
            scope.cancel()
            thread.quitSafely()
        }
    }

    companion object {
        /**
         * Shared by all sessions in the process; it becomes true only when the engine reports its
         * fonts ready.
         */
        @Volatile private var fontsLoaded = false

        /** The rects of one range; none from the engine gives an empty array. Runs on the engine thread. */
        @JvmStatic
        fun loadRangeRects(session: EditorSession, anchor: DocPosition, head: DocPosition): FloatArray =
            VdNative.INSTANCE.rangeRects(session.handle, anchor.encode(), head.encode()) ?: FloatArray(0)

        /** The rects of the table cells selected at the cursor in the given mode; none gives an empty array. Runs on the engine thread. */
        @JvmStatic
        fun loadTableSelectionRects(session: EditorSession, cursor: DocPosition, mode: Int): FloatArray =
            VdNative.INSTANCE.tableSelectionRects(session.handle, cursor.encode(), mode) ?: FloatArray(0)

        /** Engine-thread bodies of the session's calls; each runs on the engine thread. */
        @JvmStatic
        fun loadMeta(session: EditorSession): DocMeta = with(session) {
            val next = parseMeta(VdNative.INSTANCE.meta(handle))
            _meta.value = next
            next
        }

        @JvmStatic
        fun loadCaretRect(session: EditorSession): FloatArray? = VdNative.INSTANCE.caretRect(session.handle)

        @JvmStatic
        fun loadSelectionRects(session: EditorSession): FloatArray? = VdNative.INSTANCE.selectionRects(session.handle)

        @JvmStatic
        fun loadSelectionState(session: EditorSession): SelectionState =
            SelectionState.decode(VdNative.INSTANCE.selectionState(session.handle))

        @JvmStatic
        fun loadSelectionRange(session: EditorSession): Pair<DocPosition, DocPosition> = with(session) {
        val bytes = VdNative.INSTANCE.selectionRange(handle)
        // The bytes hold two encoded positions of 21 bytes each, anchor at offset 0 and head at
        // offset 21. Fewer than 42 bytes throws IllegalStateException.
        check(bytes.size >= 42) { "Invalid native selection range" }
        DocPosition.decode(bytes, 0) to DocPosition.decode(bytes, 21)
        }

        @JvmStatic
        fun loadSelectedText(session: EditorSession): String = VdNative.INSTANCE.selectedText(session.handle)

        @JvmStatic
        fun loadSearchSnapshot(session: EditorSession): ByteArray = VdNative.INSTANCE.searchSnapshot(session.handle)

        @JvmStatic
        fun loadTableContext(session: EditorSession): TableContext? = TableContext.from(VdNative.INSTANCE.tableContext(session.handle))

        @JvmStatic
        fun loadSourcePageAnchors(session: EditorSession): FloatArray = VdNative.INSTANCE.sourcePageAnchors(session.handle)

        @JvmStatic
        fun loadDocumentFontNames(session: EditorSession): List<String> =
            VdNative.INSTANCE.documentFontNames(session.handle).toList()

        @JvmStatic
        fun runUndo(session: EditorSession): Boolean = with(session) {
            val changed = VdNative.INSTANCE.undo(handle)
            if (changed) bumpChanged()
            changed
        }

        @JvmStatic
        fun runRedo(session: EditorSession): Boolean = with(session) {
            val changed = VdNative.INSTANCE.redo(handle)
            if (changed) bumpChanged()
            changed
        }

        @JvmStatic
        fun runBreakUndoGroup(session: EditorSession) = VdNative.INSTANCE.breakUndoGroup(session.handle)

        @JvmStatic
        fun runExportPdf(session: EditorSession): ByteArray = VdNative.INSTANCE.exportPdf(session.handle)

        @JvmStatic
        fun runExportDocx(session: EditorSession): ByteArray = VdNative.INSTANCE.exportDocx(session.handle)

        @JvmStatic
        fun runExportOdt(session: EditorSession): ByteArray = VdNative.INSTANCE.exportOdt(session.handle)

        @JvmStatic
        fun runExportHwpx(session: EditorSession): ByteArray? = VdNative.INSTANCE.exportHwpx(session.handle)

        @JvmStatic
        fun loadWordAt(session: EditorSession, pos: DocPosition): Pair<DocPosition, DocPosition> = with(session) {
            // Uses the same 21-byte layout as loadSelectionRange: the word's start at offset 0 and
            // its end at offset 21.
            val bytes = VdNative.INSTANCE.wordAt(handle, pos.encode())
            DocPosition.decode(bytes, 0) to DocPosition.decode(bytes, 21)
        }

        /** The position at the end of the paragraph that holds [pos]. */
        @JvmStatic
        fun loadParagraphEnd(session: EditorSession, pos: DocPosition): DocPosition =
            DocPosition.decode(VdNative.INSTANCE.paragraphEnd(session.handle, pos.encode()))

        @JvmStatic
        fun loadBlockRect(session: EditorSession, pos: DocPosition): FloatArray? =
            VdNative.INSTANCE.blockRect(session.handle, pos.encode())

        @JvmStatic
        fun hitTestNow(session: EditorSession, x: Float, y: Float): DocPosition =
            DocPosition.decode(VdNative.INSTANCE.hitTest(session.handle, x, y))

        @JvmStatic
        fun blankCaretTargetNow(session: EditorSession, x: Float, y: Float): BlankCaretTarget? =
            BlankCaretTarget.decode(VdNative.INSTANCE.blankCaretTarget(session.handle, x, y))

        @JvmStatic
        fun zoneAtNow(session: EditorSession, x: Float, y: Float): ZoneHit =
            ZoneHit.decode(VdNative.INSTANCE.zoneAt(session.handle, x, y))

        @JvmStatic
        fun textAroundNow(session: EditorSession, d1: Int, d2: Int): Array<String> =
            VdNative.INSTANCE.textAround(session.handle, d1, d2)

        @JvmStatic
        fun composeMoreNow(session: EditorSession, additional: Int): Boolean = with(session) {
        // After composing the additional amount it lays out again with lastMode and lastWidth and
        // publishes the result, as composeUpTo does.
        val composed = VdNative.INSTANCE.composeMore(handle, additional)
        _layoutInfo.value = LayoutInfo.from(VdNative.INSTANCE.layout(handle, lastMode, lastWidth))
        composed
        }

        /**
         * The thread is started before its looper is read, and each session gets its own thread
         * named vd-engine plus a Handler dispatcher on that looper.
         */
        private fun spawn(handle: Long): EditorSession {
            val thread = HandlerThread("vd-engine").also { it.start() }
            val dispatcher = Handler(thread.looper).asCoroutineDispatcher("vd-engine")
            return EditorSession(handle, thread, dispatcher)
        }

        /**
         * A zero handle throws IllegalArgumentException. Fonts are loaded before the session
         * starts its thread.
         */
        fun adopt(context: Context, handle: Long): EditorSession {
            require(handle != 0L) { "Cannot adopt null document handle" }
            ensureFonts(context)
            return spawn(handle)
        }

        /**
         * The bytes first go through OfficeCrypto.prepare with the name and optional password. A
         * zero handle from the engine gives null instead of a session.
         */
        fun open(context: Context, bytes: ByteArray, name: String, password: String? = null): EditorSession? {
            ensureFonts(context)
            val prepared = OfficeCrypto.prepare(bytes, name, password)
            val handle = VdNative.INSTANCE.open(prepared, name)
            return if (handle == 0L) null else spawn(handle)
        }

        fun createEmpty(context: Context): EditorSession {
            ensureFonts(context)
            return spawn(VdNative.INSTANCE.create())
        }

        fun createDemo(context: Context): EditorSession {
            ensureFonts(context)
            return spawn(VdNative.INSTANCE.createDemo())
        }

        /**
         * Returns the engine's last error string, for example after open returns null.
         */
        fun lastError(): String = VdNative.INSTANCE.lastError()

        /**
         * Double-checked: the volatile read skips the lock once fonts are ready, and the second
         * check inside the lock stops two callers from loading twice.
         */
        fun ensureFonts(context: Context) {
            if (fontsLoaded) return
            synchronized(this) {
                if (fontsLoaded) return
                val assets = context.assets
                val files = listOf(
                    "sans-r", "sans-b", "sans-i", "sans-bi",
                    "serif-r", "serif-b", "serif-i", "serif-bi",
                    "mono-r", "mono-b", "sym",
                    "arimo-r", "arimo-b", "arimo-i", "arimo-bi",
                    "carlito-r", "carlito-b", "carlito-i", "carlito-bi",
                    "caladea-r", "caladea-b", "caladea-i", "caladea-bi",
                    "tinos-r", "tinos-b", "tinos-i", "tinos-bi",
                    "cousine-r", "cousine-b", "cousine-i", "cousine-bi",
                )
                // Each name maps to the asset fonts/<name>.ttf and is passed to addFont with the
                // file's full bytes.
                for (name in files) {
                    // A font that fails to load is skipped.
                    runCatching {
                        // use closes the asset stream even when readBytes or addFont throws.
                        assets.open("fonts/$name.ttf").use { VdNative.INSTANCE.addFont(name, it.readBytes()) }
                    }
                }
                // If the engine does not report fonts ready, the flag stays false and the next
                // call tries every file again.
                fontsLoaded = VdNative.INSTANCE.fontsReady()
            }
        }

        /**
         * Every field has a default, and any Throwable, such as malformed JSON, gives DocMeta().
         * For example, {"pageCount":5} gives pagesEst 5, zero word counts, A4 portrait, 2.54
         * margins, one column and a 1.27 gap.
         */
        internal fun parseMeta(json: String): DocMeta = try {
            val o = JSONObject(json)
            val ps  = o.optJSONObject("pageSetup")
            val cols = o.optJSONObject("cols")
            // A missing skipped array gives an empty list; each element is read with optString, so
            // non-string values come through as their string form.
            val skipped = ArrayList<String>().also { list ->
                val arr: JSONArray? = o.optJSONArray("skipped")
                if (arr != null) for (i in 0 until arr.length()) list.add(arr.optString(i))
            }
            DocMeta(
                title     = o.optString("title", "Tài liệu"),
                pageCount = o.optInt("pageCount", 1),
                partial   = o.optBoolean("partial", false),
                pagesEst  = o.optInt("pagesEst", o.optInt("pageCount", 1)),
                words     = o.optInt("words", 0),
                chars     = o.optInt("chars", 0),
                charsNS   = o.optInt("charsNS", 0),
                tableCount = o.optInt("tableCount", 0),
                canUndo   = o.optBoolean("canUndo", false),
                canRedo   = o.optBoolean("canRedo", false),
                header    = o.optString("header"),
                footer    = o.optString("footer"),
                pageSetup = PageSetup(
                    size      = ps?.optString("size", "A4") ?: "A4",
                    landscape = ps?.optBoolean("landscape", false) ?: false,
                    mTop      = ps?.optDouble("mTop",    2.54)?.toFloat() ?: 2.54f,
                    mRight    = ps?.optDouble("mRight",  2.54)?.toFloat() ?: 2.54f,
                    mBottom   = ps?.optDouble("mBottom", 2.54)?.toFloat() ?: 2.54f,
                    mLeft     = ps?.optDouble("mLeft",   2.54)?.toFloat() ?: 2.54f,
                    colNum    = cols?.optInt("num", 1) ?: 1,
                    colGapCm  = cols?.optDouble("gapCm", 1.27)?.toFloat() ?: 1.27f,
                ),
                skipped   = skipped,
                legacy    = o.optBoolean("legacy", false),
                fmt       = o.optInt("fmt", 0),
                lossy     = o.optBoolean("lossy", false),
            )
        } catch (e: Throwable) {
            // Any parse failure yields the default metadata instead of an exception.
            DocMeta()
        }
    }
}
