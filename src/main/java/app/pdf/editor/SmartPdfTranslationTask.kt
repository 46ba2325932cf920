/*
 * Translates a PDF snapshot into another language and publishes the result as a new PDF file.
 * execute checks the input and opens the document, translate wraps it in an editor engine, and
 * translateWithEditor does the work in order: it reads page text and editable text blocks,
 * enforces a 100,000-character limit, settles the source language, and sends one request through
 * the translator. It then writes the returned text back block by block, saves each changed page,
 * writes a pending file, verifies it and renames it into place. Progress goes to progressListener
 * before each stage, and cancellation is checked between stages.
 */
package app.pdf.editor

import android.os.ParcelFileDescriptor
import app.util.CompatUtils
import app.common.TranslationJob
import callbacks.ActionCallback
import com.briteto.pdf.PdfCore
import com.sysafen.ezteditor.core.common.AiFeatureAnalytics
import com.sysafen.ezteditor.core.common.AiFeatureFileType
import com.sysafen.ezteditor.core.common.AiFeatureName
import com.sysafen.ezteditor.feature.smartactions.AiPageRange
import com.sysafen.ezteditor.feature.smartactions.AiTextLimitExceededException
import com.sysafen.ezteditor.feature.smartactions.AiTextLimitPolicy
import com.sysafen.ezteditor.feature.smartactions.SmartLanguageDetector
import blockmodel.TextBlock
import blockmodel.TextStyle
import java.io.File
import java.util.Locale
import java.util.UUID
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import pdf.editor.engine.PdfEditorEngine

/**
 * pageRange is 1-based and inclusive. cacheKey, when present, replaces the input file name as the
 * base for the output name.
 */
internal class SmartPdfTranslationTask(
    private val file: File,
    private val targetLang: String,
    private val translator: PdfTranslator,
    private val pageRange: AiPageRange?,
    private val sourceLang: String?,
    private val progressListener: ActionCallback,
    private val cacheKey: String?
) {
    suspend fun execute(): PdfTranslationResult {
        // These require calls throw IllegalArgumentException before any document is opened.
        require(file.isFile && file.length() > 0L) {
            "The PDF translation snapshot is unavailable."
        }
        require(targetLang.isNotBlank()) { "Choose a target language first." }

        val core = translator.openPdf(file)
            ?: error("The PDF translation snapshot could not be opened.")
        // use closes the core after translation, whether it returns or throws.
        return core.use { translate(it) }
    }

    private suspend fun translate(core: PdfCore): PdfTranslationResult {
        check(!core.needsPassword()) {
            "Password-protected PDFs cannot be translated yet. Remove the password first."
        }

        val editor = PdfEditorEngine(PdfEditorSession(core))
            ?: error("This PDF does not support direct text replacement.")
        // The editor is closed in finally before the core is closed by use in execute, so the
        // engine never outlives the document it edits.
        return try {
            translateWithEditor(core, editor)
        } finally {
            editor.close()
        }
    }

    private suspend fun translateWithEditor(
        core: PdfCore,
        editor: PdfEditorEngine
    ): PdfTranslationResult {
        val pageCount = core.getPageCount()
        check(pageCount > 0) { "This PDF contains no pages." }
        // Only the upper bound is checked against the page count at this point.
        pageRange?.let { range ->
            require(range.toPage <= pageCount) {
                "Page ${range.toPage} is outside this $pageCount-page PDF."
            }
        }
        // Turns the 1-based inclusive range into 0-based indexes, so range 2..4 gives indexes 1..3
        // and preparedPages is 3.
        val pageIndexes = pageRange?.let { range -> (range.fromPage - 1)..(range.toPage - 1) }
            ?: 0 until pageCount
        val preparedPages = pageIndexes.last - pageIndexes.first + 1
        // Sized to the whole document; pages that are not prepared keep an empty string.
        val pageTexts = MutableList(pageCount) { "" }
        val candidates = mutableListOf<PdfTranslationCandidate>()
        val byCoordinate = HashMap<Long, TextBlock>()
        // preparationIndex drives the progress count, so current runs from 1 to preparedPages
        // whatever the first page is.
        for ((preparationIndex, pageIndex) in pageIndexes.withIndex()) {
            currentCoroutineContext().ensureActive()
            progressListener(
                TranslationProgress(
                    stage = TranslationStage.PREFLIGHT,
                    current = preparationIndex + 1,
                    total = preparedPages
                )
            )
            pageTexts[pageIndex] = CompatUtils.codePointsToText(core.getTextGlyphMeta(pageIndex))
            // Only editable TextBlock entries become candidates. Each one is also indexed by
            // packed page and block coordinates so replacements can find it later.
            editor.getTextBlocks(pageIndex).filterIsInstance<TextBlock>().forEach { block ->
                if (!block.isEditable) {
                    return@forEach
                }
                val text = block.text.orEmpty()
                candidates += PdfTranslationCandidate(
                    pageIndex = block.pageIndex,
                    blockIndex = block.blockIndex,
                    text = text,
                    editable = block.isEditable
                )
                // Page index in the high 32 bits, block index in the low 32 bits.
                byCoordinate[block.pageIndex.toLong().shl(32) or block.blockIndex.toLong().and(0xffffffffL)] = block
            }
        }
        // Counts come from the candidate texts, not from the glyph text, and pages outside the
        // prepared range count as 0.
        val pageCharacterCounts = IntArray(pageCount) { pageIndex ->
            candidates.filter { it.pageIndex == pageIndex }
                .sumOf { AiTextLimitPolicy.characterCount(it.text) }
        }
        // With no range given, the whole document is used if it totals at most 100,000 characters;
        // for example, three pages of 40,000 each total 120,000 and throw with the per-page
        // counts.
        val effectivePageRange = pageRange ?: if (pageCharacterCounts.sum() <= 100_000) {
            AiPageRange(1, pageCount)
        } else {
            throw AiTextLimitExceededException(
                pageCharacterCounts = pageCharacterCounts,
                unitName = "page"
            )
        }
        require(effectivePageRange.toPage <= pageCount) {
            "Page ${effectivePageRange.toPage} is outside this $pageCount-page PDF."
        }
        // Sums the counts of the chosen 1-based pages; this is the check that bounds an explicit
        // pageRange.
        val selectedCharacterCount = (effectivePageRange.fromPage..effectivePageRange.toPage)
            .sumOf { pageNumber -> pageCharacterCounts[pageNumber - 1] }
        require(selectedCharacterCount <= 100_000) {
            "The selected PDF pages contain $selectedCharacterCount characters. " +
                "Select a smaller range of at most 100000 characters."
        }
        val requestedCandidates = candidates.filter { candidate ->
            effectivePageRange.contains(candidate.pageIndex + 1)
        }
        val editableRequestedCandidates = requestedCandidates.filter { it.editable }
        // Pages outside the range are sent as empty strings, so the request keeps one entry per
        // document page.
        val mappedPageTexts = pageTexts.mapIndexed { pageIndex, text ->
            if (effectivePageRange.contains(pageIndex + 1)) text else ""
        }
        AiTextLimitPolicy.requireWithinLimit(editableRequestedCandidates.map { it.text })
        // The sample joins the non-blank block texts with newlines and keeps the first 4,000
        // characters.
        val languageSample = editableRequestedCandidates
            .map { it.text }
            .filter(String::isNotBlank)
            .joinToString(separator = "\n")
            .take(4_000)
        // A blank or whitespace-only source language counts as absent. Detection then runs, and
        // "en" is used when it finds nothing.
        val effectiveSourceLang = sourceLang?.trim()
            ?.takeIf(String::isNotBlank)
            ?: run {
                progressListener(TranslationProgress(TranslationStage.DETECTING_LANGUAGE))
                SmartLanguageDetector.detect(languageSample)?.tag ?: "en"
            }
        // Only the part before the first hyphen is compared, ignoring case, so "en-US" and "EN-gb"
        // count as the same language and are rejected.
        val sameLanguage = effectiveSourceLang
            .substringBefore('-')
            .lowercase(Locale.ROOT) == targetLang.substringBefore('-').lowercase(Locale.ROOT)
        require(!sameLanguage) {
            "Source and target languages must be different."
        }

        val fileHash = translator.fileSha256(file)
        // A fresh random id is made on every run, even for the same file.
        val requestId = UUID.randomUUID().toString()
        val request = TranslationJob.buildRequest(
            pageTexts = mappedPageTexts,
            candidates = requestedCandidates,
            fileHash = fileHash,
            sourceLang = effectiveSourceLang,
            targetLang = targetLang,
            requestId = requestId
        )
        currentCoroutineContext().ensureActive()
        progressListener(TranslationProgress(TranslationStage.SENDING))
        // The call runs inside the analytics wrapper, and its result is split into the server
        // response and the list of replacements.
        val (response, replacements) = AiFeatureAnalytics.trackApiCall(
            name = AiFeatureName.TRANSLATE,
            type = AiFeatureFileType.PDF
        ) {
            translator.executeRequest(request)
        }

        var changedBlocks = 0
        var appliedBlocks = 0
        // Grouping by page lets each page be saved once, after all of its blocks have been
        // replaced.
        val replacementsByPage = replacements.groupBy { it.binding.pageIndex }
        replacementsByPage.forEach { (pageIndex, pageReplacements) ->
            currentCoroutineContext().ensureActive()
            var sourceChanged = false
            // appliedBlocks counts every replacement, including unchanged ones, so progress always
            // ends at replacements.size.
            pageReplacements.forEach { replacement ->
                appliedBlocks++
                progressListener(
                    TranslationProgress(
                        stage = TranslationStage.APPLYING,
                        current = appliedBlocks,
                        total = replacements.size
                    )
                )
                val binding = replacement.binding
                // Text that came back unchanged is skipped and does not mark the page as changed.
                if (replacement.text == binding.sourceText) {
                    return@forEach
                }
                // Same packing as byCoordinate: page 2, block 5 gives (2 shl 32) or 5 =
                // 8589934597.
                val key = pageIndex.toLong().shl(32) or binding.blockIndex.toLong().and(0xffffffffL)
                val block = byCoordinate[key]
                    ?: throw IllegalArgumentException("PDF block mapping changed before translation was applied.")
                // Keeps the block's own style apart from the font index, which is set to 0; a
                // block with no style passes null.
                val replaced = editor.replaceText(
                    block,
                    replacement.text,
                    block.style?.let { style ->
                        // Java constructor: font index 0, then the block's own size, line height,
                        // colour, alignment and flags.
                        TextStyle(
                            0,
                            style.size,
                            style.lineHeight,
                            style.color,
                            style.alignment,
                            style.bold,
                            style.italic,
                            style.underline,
                            style.strikethrough
                        )
                    }
                )
                // The message comes from the editor's lastError when it is not blank, and from the
                // fallback text otherwise.
                check(replaced) { editor.failureMessage(
                    "Could not replace translated text on page ${pageIndex + 1}."
                ) }
                changedBlocks++
                sourceChanged = true
            }
            // Pages whose replacements all matched the source text are not saved again.
            if (sourceChanged) {
                check(editor.savePageContent(pageIndex)) {
                    editor.failureMessage("Could not save translated text on page ${pageIndex + 1}.")
                }
            }
        }

        currentCoroutineContext().ensureActive()
        progressListener(TranslationProgress(TranslationStage.SAVING))
        val outputDir = File(translator.appContext.filesDir, "converted/smart-actions")
        check(outputDir.isDirectory || outputDir.mkdirs()) {
            "Cannot create the translated PDF directory."
        }
        val finalFile = translator.uniqueOutputFile(
            directory = outputDir,
            baseName = translator.translatedFileName(cacheKey ?: file.name, targetLang)
        )
        // The pending file has a hidden name with a nanoTime suffix, so an unfinished write never
        // sits under the final name.
        val pendingFile = File(outputDir, ".${finalFile.name}.${System.nanoTime()}.pending")
        try {
            val bytesWritten = ParcelFileDescriptor.open(
                pendingFile,
                ParcelFileDescriptor.MODE_CREATE or ParcelFileDescriptor.MODE_READ_WRITE or
                    ParcelFileDescriptor.MODE_TRUNCATE
            ).use { descriptor -> core.saveAutoToFd(descriptor.fd) }
            // The byte count reported by the save must be positive and must match the file length
            // on disk.
            check(bytesWritten > 0 && pendingFile.length() == bytesWritten) {
                "The translated PDF was not written completely."
            }
            currentCoroutineContext().ensureActive()
            progressListener(TranslationProgress(TranslationStage.VERIFYING))
            // Verification runs on the pending file before publishing, using the document's page
            // count and every replacement, unchanged ones included.
            translator.verifyTranslatedPdf(
                file = pendingFile,
                pageCount = pageCount,
                segments = replacements
            )
            // renameTo returning false throws IllegalStateException, and the finally block then
            // removes the pending file.
            check(pendingFile.renameTo(finalFile)) { "Cannot publish the translated PDF." }
        } finally {
            // After a successful rename the pending file no longer exists. On any failure, this
            // deletes the partial output.
            if (pendingFile.exists()) {
                pendingFile.delete()
            }
        }

        return PdfTranslationResult(
            outputFile = finalFile,
            sourceLanguage = effectiveSourceLang,
            targetLanguage = targetLang,
            pageCount = effectivePageRange.toPage - effectivePageRange.fromPage + 1,
            segmentCount = replacements.size,
            changedSegmentCount = changedBlocks,
            server = response.server
        )
    }

    /**
     * Prefers the engine's own lastError and uses the fallback only when lastError is blank.
     */
    private fun PdfEditorEngine.failureMessage(fallback: String): String =
        lastError.ifBlank { fallback }
}
