package com.sysafen.ezteditor.feature.smartactions

import android.content.Context
import com.sysafen.ezteditor.core.engine.EditorSession
import com.sysafen.ezteditor.core.engine.SheetSearchChunk
import com.sysafen.ezteditor.core.engine.SheetSession
import com.sysafen.ezteditor.core.engine.SlideSearchChunk
import com.sysafen.ezteditor.core.engine.SlidesSession
import com.sysafen.ezteditor.core.engine.WriterSearchChunk

/**
 * Splits a document's text into numbered pages for AI requests: Writer pages by layout, one page
 * per sheet for workbooks and one per slide for presentations.
 */
internal object DocumentPageTextExtractor {

    suspend fun extract(
        context: Context,
        documentContext: SmartDocumentContext,
        snapshot: SmartDocumentSnapshot,
        sourceBytes: ByteArray,
    ): AiTextDocument = when (documentContext.family) {
        SmartDocumentFamily.WRITER -> {
            val session = EditorSession.open(context, sourceBytes, snapshot.displayName)
                ?: error(EditorSession.lastError().ifBlank { "Cannot extract document text." })
            try { extractWriter(session, Int.MAX_VALUE).document } finally { session.close() }
        }
        SmartDocumentFamily.SHEET -> {
            val session = SheetSession.open(context, sourceBytes, snapshot.displayName)
                ?: error(SheetSession.lastError().ifBlank { "Cannot extract document text." })
            val chunks = try { session.searchChunks() } finally { session.close() }
            val count = (chunks.maxOfOrNull { it.sheet } ?: -1) + 1
            AiTextDocument((1..count).map { n ->
                val text = chunks.filter { matchesSheetNumber(n, it) }
                    .sortedWith(compareBy(::sheetChunkRow, ::sheetChunkColumn))
                    .groupBy(::sheetChunkRow).values
                    .joinToString("\n") { row -> row.joinToString("\t", transform = ::sheetChunkText) }
                AiTextPage(n, text)
            })
        }
        SmartDocumentFamily.SLIDES -> {
            val session = SlidesSession.open(context, sourceBytes, snapshot.displayName)
                ?: error(SlidesSession.lastError().ifBlank { "Cannot extract document text." })
            val chunks = try { session.refreshMeta(); session.searchChunks() } finally { session.close() }
            val count = maxOf(session.meta.value.count, (chunks.maxOfOrNull { it.slide } ?: -1) + 1)
            AiTextDocument((1..count).map { n ->
                AiTextPage(n, chunks.filter { matchesSlideNumber(n, it) }.joinToString("\n", transform = ::slideChunkText))
            })
        }
        else -> AiTextDocument(listOf(AiTextPage(1, DocumentPlainTextExtractor.extract(context, documentContext, snapshot, sourceBytes))))
    }

    /** Lays the Writer document out in pages up to [toPage] and tags each text chunk with its page. */
    suspend fun extractWriter(session: EditorSession, toPage: Int): WriterPagedText {
        var layout = session.relayout(0, 0f)
        while (layout.partial && layout.pageCount < toPage && session.composeMore(1)) {
            layout = session.layoutInfo.value
        }
        val chunks = session.searchChunks().mapNotNull { chunk ->
            val y = session.blockRect(chunk.base)?.getOrNull(1) ?: return@mapNotNull null
            WriterPageChunk(layout.pageIndexAt(y) + 1, chunk).takeIf { it.pageNumber <= toPage }
        }
        val pages = chunks.map { it.pageNumber }.distinct().sorted().map { n ->
            AiTextPage(n, chunks.filter { matchesPageNumber(n, it) }.joinToString("\n") { writerChunkText(it.chunk) })
        }
        return WriterPagedText(AiTextDocument(pages), chunks)
    }

    /** The word the page-range dialog uses for this family's units. */
    fun unitName(family: SmartDocumentFamily): String = when (family) {
        SmartDocumentFamily.SHEET -> "sheet"
        SmartDocumentFamily.SLIDES -> "slide"
        else -> "page"
    }

    @JvmStatic fun matchesSheetNumber(number: Int, chunk: SheetSearchChunk): Boolean = chunk.sheet + 1 == number
    @JvmStatic fun matchesPageNumber(number: Int, chunk: WriterPageChunk): Boolean = chunk.pageNumber == number
    @JvmStatic fun matchesSlideNumber(number: Int, chunk: SlideSearchChunk): Boolean = chunk.slide + 1 == number
    @JvmStatic fun sheetChunkRow(chunk: SheetSearchChunk): Int = chunk.row
    @JvmStatic fun sheetChunkColumn(chunk: SheetSearchChunk): Int = chunk.col
    @JvmStatic fun sheetChunkText(chunk: SheetSearchChunk): String = chunk.text
    @JvmStatic fun writerChunkText(chunk: WriterSearchChunk): String = chunk.text
    @JvmStatic fun slideChunkText(chunk: SlideSearchChunk): String = chunk.text
}
