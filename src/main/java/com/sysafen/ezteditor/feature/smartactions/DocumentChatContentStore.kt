/*
 * Extracts a document's text, normalizes it and caches it in the app cache directory so document
 * chat can read it back later. Text arrives through fromSnapshot, which reads the file, extracts
 * its pages and hashes its bytes, or through cacheExtractedText and cacheExtractedPages, which
 * take text that is already extracted. All paths write a .txt file holding the combined text, and
 * the page-based paths also write a .pages.json file with each page's text. The returned
 * DocumentChatSource carries both paths, which readText and readPageDocument later read.
 * selectRange re-caches a chosen page range from the stored pages, and the shared baseDocumentIds
 * map links each range id back to the id it came from.
 */
package com.sysafen.ezteditor.feature.smartactions

import android.content.Context
import java.io.File
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject

object DocumentChatContentStore {
    /** Collapses runs of tabs and spaces in one line to a single space and trims it. */
    @JvmStatic
    fun normalizeLineWhitespace(line: String): String = line.replace(Regex("[\\t ]+"), " ").trim()

    private const val CACHE_DIRECTORY = "ai-office-document-chat"
    /**
     * Three days: 3 × 24 × 60 × 60 × 1000 = 259,200,000 ms; every cache write first deletes files
     * older than this.
     */
    private const val CACHE_MAX_AGE_MS = 3L * 24L * 60L * 60L * 1000L
    /**
     * Minimum number of letters or digits, counted after normalization, that text needs both when
     * cached and when read back.
     */
    private const val MIN_MEANINGFUL_CHARACTERS = 24
    /**
     * Maps a range-scoped id to the id it was derived from; it lives only in memory, so after the
     * process restarts selectRange falls back to the source's own id.
     */
    private val baseDocumentIds = ConcurrentHashMap<String, String>()

    suspend fun fromSnapshot(
        context: Context,
        document: SmartDocumentContext,
        snapshot: SmartDocumentSnapshot,
        pageRange: AiPageRange? = null
    ): DocumentChatSource = withContext(Dispatchers.IO) {
        // The same bytes feed both extraction and the hash, so the id follows the file's content,
        // and reopening unchanged content reuses the same cache file names.
        val sourceBytes = snapshot.file.readBytes()
        val applicationContext = context.applicationContext
        val pages = DocumentPageTextExtractor.extract(
            context = applicationContext,
            documentContext = document,
            snapshot = snapshot,
            sourceBytes = sourceBytes
        )
        val documentId = ExchangeHash.sha256(sourceBytes)
        cacheExtractedDocument(
            context = applicationContext,
            title = snapshot.displayName,
            document = pages,
            familyName = document.family.name,
            localDocumentId = documentId,
            range = pageRange
        )
    }

    @JvmStatic
    @JvmOverloads
    fun cacheExtractedText(
        context: Context,
        title: String,
        text: String,
        pageCount: Int,
        familyName: String,
        localDocumentId: String = ExchangeHash.sha256(text)
    ): DocumentChatSource {
        // Counting happens after normalization, so whitespace, NUL and object-replacement
        // characters never help text reach the minimum.
        val normalized = normalize(text)
        val meaningfulCharacters = normalized.count { it.isLetterOrDigit() }
        require(meaningfulCharacters >= MIN_MEANINGFUL_CHARACTERS) {
            "This document does not contain enough selectable text for document chat."
        }
        // An unknown family name falls back to WRITER instead of failing.
        val family = runCatching { SmartDocumentFamily.valueOf(familyName) }
            .getOrDefault(SmartDocumentFamily.WRITER)
        val cacheDirectory = File(context.applicationContext.cacheDir, CACHE_DIRECTORY)
        if (!cacheDirectory.isDirectory) check(cacheDirectory.mkdirs()) {
            "Cannot create the document chat cache."
        }
        cleanExpiredFiles(cacheDirectory)
        // The file name is the first 24 characters of a hash of the id, so equal ids always map to
        // the same file.
        val fileName = ExchangeHash.sha256(localDocumentId).take(24)
        val textFile = File(cacheDirectory, "$fileName.txt")
        val partialFile = File(cacheDirectory, "$fileName.pending")
        // Text goes to a .pending file first and then replaces the .txt file; the message lambda
        // of check runs only when delete fails, which also removes the pending file.
        partialFile.writeText(normalized, Charsets.UTF_8)
        if (textFile.exists()) {
            check(textFile.delete()) {
                partialFile.delete()
                "Cannot refresh the document chat cache."
            }
        }
        // If renameTo fails, the text is copied instead, and the pending copy is removed.
        if (!partialFile.renameTo(textFile)) {
            partialFile.copyTo(textFile, overwrite = true)
            partialFile.delete()
        }
        // Negative page counts are clamped to 0, and the word count is the number of non-blank
        // pieces between whitespace runs.
        return DocumentChatSource(
            localDocumentId,
            title.ifBlank { "Document" },
            textFile.absolutePath,
            family,
            pageCount.coerceAtLeast(0),
            normalized.split(Regex("\\s+")).count { it.isNotBlank() },
            AiTextLimitPolicy.characterCount(normalized)
        )
    }

    fun cacheExtractedDocument(
        context: Context,
        title: String,
        document: AiTextDocument,
        familyName: String,
        localDocumentId: String,
        range: AiPageRange? = null
    ): DocumentChatSource {
        if (range != null) {
            document.characterCount(range)
        }
        val text = normalize(document.selectedText(range))
        val meaningfulCharacters = text.count { it.isLetterOrDigit() }
        require(meaningfulCharacters >= MIN_MEANINGFUL_CHARACTERS) {
            "This document range does not contain enough selectable text for AI Office."
        }
        if (range != null) {
            // Only a page range goes through requireWithinLimit; a whole document is cached at any
            // length.
            AiTextLimitPolicy.requireWithinLimit(text)
        }
        val family = runCatching { SmartDocumentFamily.valueOf(familyName) }
            .getOrDefault(SmartDocumentFamily.WRITER)
        val scopedDocumentId = scopedLocalDocumentId(localDocumentId, range, text)
        if (range != null) {
            // Recording the base id lets a later selectRange on this scoped source start from the
            // original document id instead of nesting one scope inside another.
            baseDocumentIds[scopedDocumentId] = localDocumentId
        }
        val cacheDirectory = File(context.applicationContext.cacheDir, CACHE_DIRECTORY)
        if (!cacheDirectory.isDirectory) check(cacheDirectory.mkdirs()) {
            "Cannot create the document chat cache."
        }
        cleanExpiredFiles(cacheDirectory)
        val fileName = ExchangeHash.sha256(scopedDocumentId).take(24)
        val textFile = File(cacheDirectory, "$fileName.txt")
        atomicWrite(textFile, text)
        val pageTextFile = File(cacheDirectory, "$fileName.pages.json")
        val pageArray = JSONArray()
        // All pages are stored, not just the selected range, so selectRange can later choose any
        // other range from this file.
        document.pages.forEach { page ->
            pageArray.put(
                JSONObject()
                    .put("page", page.pageNumber)
                    .put("text", normalize(page.text))
            )
        }
        atomicWrite(pageTextFile, pageArray.toString())
        return DocumentChatSource(
            scopedDocumentId,
            title.ifBlank { "Document" },
            textFile.absolutePath,
            family,
            document.pageCount,
            text.split(Regex("\\s+")).count { it.isNotBlank() },
            AiTextLimitPolicy.characterCount(text),
            pageTextFile.absolutePath,
            (range?.fromPage ?: 1),
            (range?.toPage ?: document.pageCount.coerceAtLeast(1))
        )
    }

    suspend fun selectRange(
        context: Context,
        source: DocumentChatSource,
        range: AiPageRange?
    ): DocumentChatSource = withContext(Dispatchers.IO) {
        // The new range is cut from the full stored pages, so the source's current range has no
        // effect on the result.
        cacheExtractedDocument(
            context = context.applicationContext,
            title = source.title,
            document = readPageDocument(source),
            familyName = source.family.name,
            localDocumentId = baseDocumentIds[source.localDocumentId] ?: source.localDocumentId,
            range = range
        )
    }

    suspend fun readText(source: DocumentChatSource): String = withContext(Dispatchers.IO) {
        // Fails with IllegalStateException once the three-day cleanup or a cache clear has removed
        // the file.
        check(source.textFile.isFile) {
            "The extracted document text is no longer available. Reopen document chat to prepare it again."
        }
        val text = normalize(source.textFile.readText(Charsets.UTF_8))
        require(text.count { it.isLetterOrDigit() } >= MIN_MEANINGFUL_CHARACTERS) {
            "This document does not contain enough readable text for document chat."
        }
        text
    }

    suspend fun readPageDocument(source: DocumentChatSource): AiTextDocument =
        withContext(Dispatchers.IO) {
            // When there is no page file, the whole text becomes a single page numbered 1.
            if (source.pageTextFile.isFile) {
                val array = JSONArray(source.pageTextFile.readText(Charsets.UTF_8))
                AiTextDocument(
                    (0 until array.length()).map { index ->
                        val item = array.getJSONObject(index)
                        AiTextPage(
                            pageNumber = item.getInt("page"),
                            text = item.optString("text")
                        )
                    }
                )
            } else {
                AiTextDocument(listOf(AiTextPage(1, readText(source))))
            }
        }

    @JvmStatic
    fun cacheExtractedPages(
        context: Context,
        title: String,
        pageTexts: List<String>,
        familyName: String
    ): DocumentChatSource {
        // The default id hashes the pages joined by blank lines, so identical page texts always
        // share one cache entry.
        return cacheExtractedPages(
            context = context,
            title = title,
            pageTexts = pageTexts,
            familyName = familyName,
            localDocumentId = ExchangeHash.sha256(pageTexts.joinToString("\n\n"))
        )
    }

    @JvmStatic
    fun cacheExtractedPages(
        context: Context,
        title: String,
        pageTexts: List<String>,
        familyName: String,
        localDocumentId: String
    ): DocumentChatSource {
        // No range is passed, so the id stays unchanged and the whole document is cached.
        return cacheExtractedDocument(
            context = context,
            title = title,
            document = AiTextDocument(
                pageTexts.mapIndexed { index, text ->
                    AiTextPage(index + 1, normalize(text))
                }
            ),
            familyName = familyName,
            localDocumentId = localDocumentId
        )
    }

    // A page range gets its own id, derived from the document id, the range and the selected text.
    internal fun scopedLocalDocumentId(
        localDocumentId: String,
        range: AiPageRange?,
        text: String
    ): String {
        return if (range == null) {
            localDocumentId
        } else {
            // Example input: "abc|2-5|<hash of text>"; hashing the text as well gives the same
            // range of edited content a new id.
            ExchangeHash.sha256(
                "$localDocumentId|${range.fromPage}-${range.toPage}|${ExchangeHash.sha256(normalize(text))}"
            )
        }
    }

    /**
     * Steps: NUL and U+FFFC become spaces, CR LF and lone CR become LF, each line's spaces and
     * tabs are collapsed and trimmed, and four or more newlines shrink to three. For example,
     * "a\t\tb\r\n\r\n\r\n\r\nc" becomes "a b\n\n\nc".
     */
    internal fun normalize(value: String): String {
        return value
            .replace('\u0000', ' ')
            .replace('\uFFFC', ' ')
            .replace("\r\n", "\n")
            .replace('\r', '\n')
            .lineSequence()
            .joinToString("\n") { line -> normalizeLineWhitespace(line) }
            .replace(Regex("\n{4,}"), "\n\n\n")
            .trim()
    }

    private fun atomicWrite(file: File, text: String) {
        // The leading dot and the nanoTime suffix keep this temporary name apart from the target
        // file and from other writes in progress.
        val partial = File(
            file.parentFile,
            ".${file.name}.${System.nanoTime()}.pending"
        )
        try {
            partial.writeText(text, Charsets.UTF_8)
            if (file.exists()) {
                check(file.delete()) { "Cannot refresh extracted text cache." }
            }
            if (!partial.renameTo(file)) {
                partial.copyTo(file, overwrite = true)
                partial.delete()
            }
        } finally {
            // Removes the temporary file whenever a write, delete or copy step threw partway
            // through.
            if (partial.exists()) {
                partial.delete()
            }
        }
    }

    private fun cleanExpiredFiles(directory: File) {
        val cutoff = System.currentTimeMillis() - CACHE_MAX_AGE_MS
        // listFiles returns null for an unreadable directory, and then nothing is deleted; stale
        // .pending files are removed along with old cache files.
        directory.listFiles()?.forEach { file ->
            if (file.isFile && file.lastModified() < cutoff) {
                file.delete()
            }
        }
    }
}
