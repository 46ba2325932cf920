/*
 * Converts a PDF into a PPTX deck with one picture slide per chosen page. convert opens the PDF
 * through VdNative and checks the page selection with resolvePages. It then creates an empty
 * SlidesSession and reads its slide size once. For each page it renders a bitmap sized by
 * renderSize, encodes it as PNG and places it at the rectangle from fitRect. The outer finally
 * releases the native document and the session, each bitmap is recycled in its own finally, and
 * cancellation is checked before every page and before export.
 */
package com.sysafen.ezteditor.core.engine

import android.content.Context
import android.graphics.Bitmap
import java.io.ByteArrayOutputStream
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlin.math.sqrt

/**
 * PDF -> PPTX through the PDF reader and the Slides engine: each selected
 * source page is rendered to a PNG and fitted onto its own slide.
 */
object PdfToSlidesConverter {

    /**
     * pages holds zero-based indices, and an empty array selects every page; progress gets the
     * count of finished slides and the total once each slide is placed.
     */
    suspend fun convert(
        context: Context,
        pdfBytes: ByteArray,
        pages: IntArray = IntArray(0),
        progress: (PdfSlidesProgress) -> Unit = { ignoreProgress(it) },
    ): ByteArray {
        require(pdfBytes.isNotEmpty()) { "The source PDF is empty." }
        var session: SlidesSession? = null
        // A value of 0 means no document is open, so the finally only closes a handle that pdfOpen
        // actually returned.
        var doc = 0L
        try {
            doc = VdNative.INSTANCE.pdfOpen(pdfBytes)
            if (doc == 0L) {
                val msg = VdNative.INSTANCE.lastError().ifBlank { "Cannot open the source PDF." }
                throw FormatConversionException(msg)
            }
            val total = VdNative.INSTANCE.pdfPageCount(doc)
            if (total <= 0) throw FormatConversionException("The PDF has no pages.")
            val selected = resolvePages(total, pages)
            if (selected.size > MAX_PAGES) {
                throw FormatConversionException("The PDF has too many pages for a slide deck.")
            }
            val slides = SlidesSession.createEmpty(context.applicationContext)
            // session is set right after creation so the finally closes it even when a later step
            // throws.
            session = slides
            val target = slides.refreshMeta()
            for (i in selected.indices) {
                val pageIndex = selected[i]
                currentCoroutineContext().ensureActive()
                val size = VdNative.INSTANCE.pdfPageSize(doc, pageIndex)
                if (size.size < 2 || size[0] <= 0f || size[1] <= 0f) {
                    throw FormatConversionException("Cannot read PDF page ${pageIndex + 1}.")
                }
                // No slide is added for i = 0, so the first image goes onto slide 0 of the new
                // session; every later page adds slide i first, so slide indices follow loop
                // positions, not PDF page numbers.
                if (i > 0) {
                    val add = SlideOpBatch().also { it.addSlide(i) }
                    val handles = slides.apply(add)
                    if (handles.isEmpty() || handles[0] == 0) {
                        throw FormatConversionException("Cannot create slide ${pageIndex + 1}.")
                    }
                }
                val dimensions = renderSize(size[0], size[1])
                val bitmap = Bitmap.createBitmap(
                    dimensions.first,
                    dimensions.second,
                    Bitmap.Config.ARGB_8888,
                )
                try {
                    if (!VdNative.INSTANCE.pdfRenderPage(doc, pageIndex, bitmap)) {
                        throw FormatConversionException("Cannot render PDF page ${pageIndex + 1}.")
                    }
                    // The buffer is sized at one byte per pixel, capped at 8 MiB; an A4 page
                    // rendered at 1190x1684 gets 2,003,960 bytes.
                    val png = ByteArrayOutputStream(
                        estimatePngCapacity(dimensions.first, dimensions.second),
                    ).use { output ->
                        if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, output)) {
                            throw FormatConversionException("Cannot encode PDF page ${pageIndex + 1}.")
                        }
                        output.toByteArray()
                    }
                    val frame = fitRect(
                        size[0],
                        size[1],
                        target.slideWpx,
                        target.slideHpx,
                    )
                    val place = SlideOpBatch().also {
                        it.addShape(
                            i,
                            1,
                            xfrm = SlideXfrm.fromPx(frame.x, frame.y, frame.width, frame.height),
                            img = png,
                            ext = "png",
                        )
                    }
                    val placed = slides.apply(place)
                    if (placed.isEmpty() || placed[0] == 0) {
                        throw FormatConversionException(
                            "Cannot place PDF page ${pageIndex + 1} on its slide.",
                        )
                    }
                } finally {
                    // Frees the pixel memory even when rendering, encoding or placement throws.
                    bitmap.recycle()
                }
                progress(PdfSlidesProgress(i + 1, selected.size))
            }
            currentCoroutineContext().ensureActive()
            val output = slides.exportPptx()
            if (output.isEmpty()) {
                throw FormatConversionException("The PPTX writer returned an empty file.")
            }
            return output
        } finally {
            session?.close()
            if (doc != 0L) VdNative.INSTANCE.pdfClose(doc)
        }
    }

    data class Rect(val x: Float, val y: Float, val width: Float, val height: Float)

    private fun estimatePngCapacity(width: Int, height: Int): Int {
        /**
         * Multiplying as Long keeps large bitmaps from overflowing Int before the cap applies.
         */
        val pixels = width.toLong() * height.toLong()
        return minOf(pixels, MAX_PNG_CAPACITY_HINT_BYTES).toInt()
    }

    private fun renderSize(width: Float, height: Float): Pair<Int, Int> {
        // The smallest of four limits wins. A 595x842 page gives 3.44, 2.43, 2.83 and 2, so it
        // renders at 1190x1684. A 2000x3000 page gives 1.024, 0.683, 0.816 and 2, so it renders at
        // 1365x2048.
        val scale = minOf(
            MAX_RENDER_EDGE / width,
            MAX_RENDER_EDGE / height,
            sqrt(MAX_RENDER_PIXELS / (width * height)),
            DEFAULT_RENDER_SCALE,
        )
        // Truncation could yield 0 for a tiny page, and createBitmap rejects a zero edge.
        val renderWidth = (width * scale).toInt().coerceAtLeast(1)
        val renderHeight = (height * scale).toInt().coerceAtLeast(1)
        return renderWidth to renderHeight
    }

    internal fun resolvePages(total: Int, selected: IntArray): IntArray {
        require(total > 0) { "The PDF has no pages." }
        // Any other selection must rise strictly: [0,2,5] with total 6 passes, while [2,2] or
        // [3,1] fail. The copy keeps later changes to the caller's array out of the result.
        if (selected.isEmpty()) return IntArray(total) { it }
        var previous = -1
        selected.forEach { page ->
            require(page in 0 until total) { "PDF page selection is out of range." }
            require(page > previous) { "PDF pages must be sorted without duplicates." }
            previous = page
        }
        return selected.copyOf()
    }

    internal fun fitRect(
        pageWidth: Float,
        pageHeight: Float,
        slideWidth: Float,
        slideHeight: Float,
    ): Rect {
        require(pageWidth > 0f && pageHeight > 0f && slideWidth > 0f && slideHeight > 0f)
        // The page keeps its aspect ratio and is centred. A 595x842 page on a 960x540 slide scales
        // by 0.6413 to 381.6x540, at x 289.2 and y 0.
        val scale = minOf(slideWidth / pageWidth, slideHeight / pageHeight)
        val width = pageWidth * scale
        val height = pageHeight * scale
        return Rect(
            x = (slideWidth - width) / 2f,
            y = (slideHeight - height) / 2f,
            width = width,
            height = height,
        )
    }

    /**
     * Limits the number of selected pages, not the page count of the PDF.
     */
    private const val MAX_PAGES = 1000
    /**
     * Two render pixels per page unit unless an edge or pixel limit forces a smaller scale.
     */
    private const val DEFAULT_RENDER_SCALE = 2f
    // Longest edge of a rendered page bitmap, in pixels.
    private const val MAX_RENDER_EDGE = 2048f
    // Pixel budget of a rendered page bitmap.
    private const val MAX_RENDER_PIXELS = 4_000_000f
    /**
     * Only the starting buffer size is capped; the stream still grows past it for larger PNGs.
     */
    private const val MAX_PNG_CAPACITY_HINT_BYTES = 8L * 1024 * 1024

    /** The default progress callback: reports are dropped. */
    @JvmStatic
    fun ignoreProgress(progress: PdfSlidesProgress) {}
}
