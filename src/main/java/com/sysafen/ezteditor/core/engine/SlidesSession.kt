/*
 * Holds a native slide-deck engine handle and runs every engine call on one dedicated
 * HandlerThread. `open` decrypts the input bytes, sniffs the format and passes them to a
 * format-specific opener; `spawn` then builds the thread and dispatcher. Public suspend methods
 * hop through `onEngine` onto that thread and call the matching companion body, which passes the
 * handle to `VdSlidesNative`. An `apply`, `undo` or `redo` that succeeds runs `bumpChanged`, which
 * refreshes the `generation` and `meta` mirrors and fires `onChanged`. `close` sets `closing`,
 * then destroys the handle and stops the thread from the engine thread itself.
 */
package com.sysafen.ezteditor.core.engine

import android.content.Context
import android.graphics.Bitmap
import android.os.HandlerThread
import com.sysafen.ezteditor.core.common.DocKind
import com.sysafen.ezteditor.core.common.OfficeCrypto
import java.io.ByteArrayInputStream
import java.util.concurrent.CancellationException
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

/**
 * Editable slide-deck session over the multi-format engine.
 *
 * Threading: every native call runs on ONE dedicated [dispatcher] thread.
 *
 * Reads the UI touches often ([meta], [generation]) are mirrors updated
 * after each mutation. EVERY engine call (including reads) suspends the
 * CALLER on the session thread, so [undo]/[apply] return only after the
 * native call has finished.
 */
class SlidesSession private constructor(
    private var handle: Long,
    private val thread: HandlerThread,
    val dispatcher: CoroutineDispatcher,
) {
    /**
     * Runs on the engine dispatcher, so `close` can use it to queue teardown behind work already
     * posted there; the SupervisorJob stops one failed child from cancelling its siblings.
     */
    val scope = CoroutineScope(SupervisorJob() + dispatcher)
    /**
     * Volatile so that `onEngine` checks made after `close` see the flag even before the queued
     * teardown has cleared `handle`.
     */
    @Volatile private var closing = false

    /** Suspending hop onto the engine thread; fails once the session is closed. */
    private suspend fun <T> onEngine(block: () -> T): T = withContext(dispatcher) {
        // This check runs on the engine thread, in order with the teardown in `close`. A call
        // queued after `close` therefore throws instead of passing a destroyed or zero handle to
        // native code.
        if (closing || handle == 0L) throw CancellationException("Presentation session is closed")
        block()
    }

    private val _meta = MutableStateFlow(SlidesMeta())
    val meta: StateFlow<SlidesMeta> = _meta
    /**
     * Reads only the mirror, without hopping threads, so the answer reflects the last
     * `bumpChanged` or `refreshMeta`.
     */
    fun hasUndo(): Boolean = _meta.value.canUndo
    fun hasRedo(): Boolean = _meta.value.canRedo
    /**
     * Rises by one for each accepted mutation: 0 becomes 1 after the first `apply`, `undo` or
     * `redo` that reports success.
     */
    private val _generation = MutableStateFlow(0)
    val generation: StateFlow<Int> = _generation

    /** Post-change hook. */
    var onChanged: (() -> Unit)? = null

    /**
     * Reads native meta through `handle`, so it must run on the engine thread; it is called only
     * from inside engine-thread blocks. `onChanged` also fires there, after both mirrors are set.
     */
    private fun bumpChanged() {
        _generation.value = _generation.value + 1
        _meta.value = SlidesMeta.parse(VdSlidesNative.INSTANCE.meta(handle))
        onChanged?.invoke()
    }

    /**
     * Re-reads meta from the engine, stores it in the mirror and returns it.
     */
    suspend fun refreshMeta(): SlidesMeta = onEngine { refreshMetaOf(this) }

    companion object {
        /** Renders the slide's thumbnail into the bitmap. Runs on the engine thread. */
        @JvmStatic
        fun onThumbnailReady(session: SlidesSession, slideIndex: Int, target: Bitmap) =
            VdSlidesNative.INSTANCE.renderThumb(session.handle, slideIndex, target)

        /** Engine-thread bodies of the session's calls; each must run on the engine thread. */
        @JvmStatic
        fun refreshMetaOf(session: SlidesSession): SlidesMeta = with(session) {
        // Writes the StateFlow straight from the engine thread; StateFlow allows setting its value
        // from any thread.
        val m = SlidesMeta.parse(VdSlidesNative.INSTANCE.meta(handle))
        _meta.value = m // mirror directly on the engine thread (no self-post)
        m
        }

        @JvmStatic
        fun fontsChangedOf(session: SlidesSession) = VdSlidesNative.INSTANCE.fontsChanged(session.handle)

        @JvmStatic
        fun documentFontNamesOf(session: SlidesSession) = with(session) {
        VdSlidesNative.INSTANCE.documentFontNames(handle).toList()
        }

        @JvmStatic
        fun searchSnapshotOf(session: SlidesSession): ByteArray = VdSlidesNative.INSTANCE.searchSnapshot(session.handle)

        @JvmStatic
        fun notesOf(session: SlidesSession, slide: Int): String = VdSlidesNative.INSTANCE.notes(session.handle, slide)

        @JvmStatic
        fun shapeRectOf(session: SlidesSession, slideIndex: Int, shapeId: Int): FloatArray = with(session) {
        VdSlidesNative.INSTANCE.shapeRect(handle, slideIndex, shapeId)
        }

        @JvmStatic
        fun hitShapeOf(session: SlidesSession, slideIndex: Int, x: Float, y: Float): Int = with(session) {
        VdSlidesNative.INSTANCE.hitShape(handle, slideIndex, x, y)
        }

        @JvmStatic
        fun shapeInfoOf(session: SlidesSession, slideIndex: Int, shapeId: Int): SlideShapeInfo? = with(session) {
        SlideShapeInfo.parse(VdSlidesNative.INSTANCE.shapeInfo(handle, slideIndex, shapeId))
        }

        @JvmStatic
        fun shapeTextOf(session: SlidesSession, slideIndex: Int, shapeId: Int): String = with(session) {
        VdSlidesNative.INSTANCE.shapeText(handle, slideIndex, shapeId)
        }

        @JvmStatic
        fun breakUndoGroupOf(session: SlidesSession) = VdSlidesNative.INSTANCE.breakUndoGroup(session.handle)

        @JvmStatic
        fun undoOf(session: SlidesSession): IntArray = with(session) {
        VdSlidesNative.INSTANCE.undo(handle).also {
            // Success means the array has at least four entries and the first is nonzero. For
            // example, [1, x, y, z] bumps the mirrors, while [0, ...] or a three-entry array
            // leaves them as they were.
            if (it.size >= 4 && it[0] != 0) bumpChanged()
        }
        }

        @JvmStatic
        fun redoOf(session: SlidesSession): IntArray = with(session) {
        VdSlidesNative.INSTANCE.redo(handle).also {
            // Uses the same success rule as `undoOf`.
            if (it.size >= 4 && it[0] != 0) bumpChanged()
        }
        }

        @JvmStatic
        fun renderTileOf(
            session: SlidesSession,
            slideIndex: Int,
            tileX: Float,
            tileY: Float,
            tileWidthPt: Float,
            tileHeightPt: Float,
            dpi: Float,
            target: Bitmap,
        ) = with(session) {
        VdSlidesNative.INSTANCE.renderTile(
            handle,
            slideIndex,
            tileX,
            tileY,
            tileWidthPt,
            tileHeightPt,
            dpi,
            target,
        )
        }

        @JvmStatic
        fun exportPptxOf(session: SlidesSession): ByteArray? = VdSlidesNative.INSTANCE.exportPptx(session.handle)

        @JvmStatic
        fun exportOdpOf(session: SlidesSession): ByteArray? = VdSlidesNative.INSTANCE.exportOdp(session.handle)

        @JvmStatic
        fun exportPdfOf(session: SlidesSession): ByteArray? = VdSlidesNative.INSTANCE.exportPdf(session.handle)

        /**
         * Unlike the session calls, this reads the engine's error text on the caller's thread,
         * without an engine hop.
         */
        fun lastError(): String {
            return VdSlidesNative.INSTANCE.lastError()
        }

        fun open(
            context: Context,
            bytes: ByteArray,
            name: String,
            password: String? = null,
        ): SlidesSession? {
            // Decryption happens first so that sniffing sees the plain package. The `use` block
            // closes the stream after `DocKind.sniff`.
            val prepared = OfficeCrypto.prepare(bytes, name, password)
            val kind = ByteArrayInputStream(prepared).use { DocKind.sniff(it, name) }
            return when (kind) {
                DocKind.ODP -> openOdp(context, prepared)
                DocKind.PPT -> openPpt(context, prepared)
                // For a legacy compound file, a `sniffCfb` result of 3 goes to the PPT opener; any
                // other result goes to PPTX.
                DocKind.LEGACY_CFB -> if (SheetSession.sniffCfb(prepared) == 3) {
                    openPpt(context, prepared)
                } else {
                    openPptx(context, prepared)
                }
                else -> openPptx(context, prepared)
            }
        }

        fun openPptx(
            context: Context,
            bytes: ByteArray,
            password: String? = null,
        ): SlidesSession? {
            // Fonts are ensured before the native open. When reached from `open`, the bytes are
            // already prepared and the password here is null.
            EditorSession.ensureFonts(context)
            val opened = OfficeCrypto.prepare(bytes, "document.pptx", password)
            val handle = VdSlidesNative.INSTANCE.openPptx(opened)
            // A zero handle means the native open failed, and no thread is created.
            if (handle == 0L) return null
            return spawn(handle)
        }

        fun openPpt(
            context: Context,
            bytes: ByteArray,
            password: String? = null,
        ): SlidesSession? {
            EditorSession.ensureFonts(context)
            val opened = OfficeCrypto.prepare(bytes, "document.ppt", password)
            val handle = VdSlidesNative.INSTANCE.openPpt(opened)
            if (handle == 0L) return null
            return spawn(handle)
        }

        fun openOdp(
            context: Context,
            bytes: ByteArray,
            password: String? = null,
        ): SlidesSession? {
            EditorSession.ensureFonts(context)
            val opened = OfficeCrypto.prepare(bytes, "document.odp", password)
            val handle = VdSlidesNative.INSTANCE.openOdp(opened)
            if (handle == 0L) return null
            return spawn(handle)
        }

        /** Brand-new empty deck. */
        fun createEmpty(context: Context): SlidesSession {
            EditorSession.ensureFonts(context)
            // Unlike the openers, this passes the handle to `spawn` without a zero check.
            val handle = VdSlidesNative.INSTANCE.createEmpty()
            return spawn(handle)
        }

        private fun spawn(handle: Long): SlidesSession {
            // Each session owns its own thread. The Handler-backed dispatcher runs posted blocks
            // one at a time, in post order, on that thread's looper.
            val thread = HandlerThread("vd-slides").apply { start() }
            return SlidesSession(
                handle,
                thread,
                android.os.Handler(thread.looper).asCoroutineDispatcher("vd-slides"),
            )
        }
    }

    /** Tells the engine that the available fonts changed. */
    suspend fun fontsChanged() = onEngine { fontsChangedOf(this) }
    suspend fun documentFontNames() = onEngine { documentFontNamesOf(this) }

    /** Search snapshot for all slides, decoded off the engine thread. */
    suspend fun searchChunks(): List<SlideSearchChunk> {
        // Only the raw snapshot is taken on the engine thread. Decoding runs on Default so it does
        // not hold up rendering or edits.
        val snapshot = onEngine { searchSnapshotOf(this) }
        return withContext(Dispatchers.Default) {
            SearchSnapshotCodec.decodeSlides(snapshot)
        }
    }

    suspend fun notes(slide: Int): String = onEngine { notesOf(this, slide) }

    /** Geometry of one shape on a slide. */
    suspend fun shapeRect(slideIndex: Int, shapeId: Int): FloatArray = onEngine { shapeRectOf(this, slideIndex, shapeId) }

    /** Shape hit at a point on a slide. */
    suspend fun hitShape(slideIndex: Int, x: Float, y: Float): Int = onEngine { hitShapeOf(this, slideIndex, x, y) }

    /** Parsed info for one shape. */
    suspend fun shapeInfo(slideIndex: Int, shapeId: Int): SlideShapeInfo? = onEngine { shapeInfoOf(this, slideIndex, shapeId) }

    /** Editing text for one shape. */
    suspend fun shapeText(slideIndex: Int, shapeId: Int): String = onEngine { shapeTextOf(this, slideIndex, shapeId) }

    suspend fun breakUndoGroup() = onEngine { breakUndoGroupOf(this) }
    /**
     * The batch is encoded inside the engine block. The result uses the same success rule as
     * `undoOf` before `bumpChanged` runs.
     */
    suspend fun apply(batch: SlideOpBatch): IntArray {
        return onEngine {
            VdSlidesNative.INSTANCE.applyOps(handle, batch.encode()).also {
                if (it.size >= 4 && it[0] != 0) bumpChanged()
            }
        }
    }
    suspend fun undo(): IntArray = onEngine { undoOf(this) }
    suspend fun redo(): IntArray = onEngine { redoOf(this) }

    /** Paints one tile of a slide into `target`. */
    suspend fun renderTile(
        slideIndex: Int,
        tileX: Float,
        tileY: Float,
        tileWidthPt: Float,
        tileHeightPt: Float,
        dpi: Float,
        target: Bitmap,
    ) = onEngine { renderTileOf(this, slideIndex, tileX, tileY, tileWidthPt, tileHeightPt, dpi, target) }

    /** Paints one shape of a slide into `target`. */
    suspend fun renderShape(
        slideIndex: Int,
        shapeId: Int,
        tileX: Float,
        tileY: Float,
        tileWidthPt: Float,
        tileHeightPt: Float,
        dpi: Float,
        target: Bitmap,
    ) = onEngine {
        VdSlidesNative.INSTANCE.renderShape(
            handle,
            slideIndex,
            shapeId,
            tileX,
            tileY,
            tileWidthPt,
            tileHeightPt,
            dpi,
            target,
        )
    }

    /** Renders a slide thumbnail into `target`. */
    suspend fun renderThumb(slideIndex: Int, target: Bitmap) = onEngine {
        // Goes through the companion helper, which renders directly with the live handle.
        onThumbnailReady(this, slideIndex, target)
    }

    /**
     * A null export from the engine becomes an empty array, so callers test for size zero rather
     * than null.
     */
    suspend fun exportPptx(): ByteArray = onEngine { exportPptxOf(this) } ?: ByteArray(0)

    /** ODP package bytes. */
    suspend fun exportOdp(): ByteArray = onEngine { exportOdpOf(this) } ?: ByteArray(0)

    /**
     * Same null-to-empty rule as the other exports.
     */
    suspend fun exportPdf(): ByteArray = onEngine { exportPdfOf(this) } ?: ByteArray(0)

    /** PDF export for the given slides, optionally for print. */
    suspend fun exportPdf(slides: IntArray?, forPrint: Boolean): ByteArray =
        onEngine { VdSlidesNative.INSTANCE.exportPdfOptions(handle, slides, forPrint) } ?: ByteArray(0)

    /**
     * Synchronized together with the `closing` check, so two concurrent calls launch the teardown
     * only once.
     */
    @Synchronized
    fun close() {
        if (closing) return
        closing = true
        // The teardown runs on the engine thread after everything already queued there, so an
        // in-flight native call finishes before `destroy`.
        scope.launch {
            val h = handle
            // The handle is cleared before `destroy`, so any later `onEngine` check on this thread
            // sees 0 and throws.
            handle = 0
            if (h != 0L) VdSlidesNative.INSTANCE.destroy(h)
            // The teardown body has no suspension point, so cancelling the scope does not stop it
            // from reaching `quitSafely`.
            scope.cancel()
            // `quitSafely` lets messages already due run and then ends the looper; blocks posted
            // after that point never run.
            thread.quitSafely()
        }
    }
}
