/*
 * Translates a whole office document on the device with ML Kit and returns the new file bytes with
 * their extension. translate resolves the target and source languages, detecting the source when
 * none is given, downloads the model, and then dispatches by document family. Writer, sheet, slide
 * and HWPX paths all collect text units, keep those that pass shouldTranslate, translate them in
 * order through translateUnits, write the results back in batches and export. The Translator is
 * created per call and closed in finally, and each document session is closed in its own finally.
 */
package com.sysafen.ezteditor.feature.smartactions

import android.content.Context
import com.google.mlkit.common.model.DownloadConditions
import com.google.mlkit.nl.languageid.LanguageIdentification
import com.google.mlkit.nl.languageid.LanguageIdentificationOptions
import com.google.mlkit.nl.translate.TranslateLanguage
import com.google.mlkit.nl.translate.Translation
import com.google.mlkit.nl.translate.Translator
import com.google.mlkit.nl.translate.TranslatorOptions
import com.sysafen.ezteditor.core.engine.EditorSession
import com.sysafen.ezteditor.core.engine.OpBatch
import com.sysafen.ezteditor.core.engine.SheetOpBatch
import com.sysafen.ezteditor.core.engine.SheetSession
import com.sysafen.ezteditor.core.engine.SlideOpBatch
import com.sysafen.ezteditor.core.engine.SlidesSession
import com.sysafen.ezteditor.core.engine.WriterSearchChunk
import java.util.Locale
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.ensureActive

/**
 * Keeps the application context, which is used for string resources and for opening document
 * sessions.
 */
internal class LocalOfficeTranslator(context: Context) {
    private val appContext = context.applicationContext

    /**
     * Reports progress at 16 (detecting), 22 (model) and then 32 to 80 while units are translated.
     * Failures surface as IllegalStateException or IllegalArgumentException carrying a localized
     * message.
     */
    suspend fun translate(
        context: SmartDocumentContext,
        snapshot: SmartDocumentSnapshot,
        bytes: ByteArray,
        config: SmartActionConfig,
        progress: (Int, String) -> Unit,
    ): LocalTranslationResult {
        val target = resolveLanguageTag(config.language)
            ?: throw IllegalStateException(
                appContext.getString(R.string.smart_translate_unsupported_target, config.language),
            )
        val explicitSource = config.sourceLanguage.takeUnless { it.isBlank() }
        var source = explicitSource?.let { resolveLanguageTag(it) }
        // A blank source means auto-detect, but a named source that cannot be resolved fails here
        // rather than falling back to detection.
        if (source == null && !explicitSource.isNullOrBlank()) {
            throw IllegalStateException(
                appContext.getString(R.string.smart_translate_unsupported_source, explicitSource),
            )
        }
        if (source == null) {
            progress(16, appContext.getString(R.string.smart_translate_detecting_language))
            source = detectSourceLanguage(context)
        }
        // Resolved tags are compared, so a source of "English" and a target of "en" are both "en"
        // and are rejected.
        if (source == target) {
            throw IllegalArgumentException(appContext.getString(R.string.smart_translate_same_language))
        }
        val options = TranslatorOptions.Builder()
            .setSourceLanguage(source)
            .setTargetLanguage(target)
            .build()
        val translator = Translation.getClient(options)
        // The try covers the model download and translation, so the client is closed even when
        // either throws or the coroutine is cancelled.
        return try {
            progress(22, appContext.getString(R.string.smart_translate_preparing_model))
            downloadModel(translator)
            val output = when (context.family) {
                SmartDocumentFamily.WRITER -> translateWriter(snapshot, bytes, translator, source, target, progress)
                SmartDocumentFamily.SHEET -> translateSheet(snapshot, bytes, translator, source, target, progress)
                SmartDocumentFamily.SLIDES -> translateSlides(snapshot, bytes, translator, source, target, progress)
                else -> throw IllegalStateException(
                    appContext.getString(R.string.smart_translate_family_unavailable, context.family.name),
                )
            }
            LocalTranslationResult(
                output.first,
                output.second,
                source,
                target,
            )
        } finally {
            translator.close()
        }
    }

    /**
     * First trusts the document's stored language when it resolves to a translatable tag with
     * confidence of at least 0.20. Otherwise it runs ML Kit language identification on a sample of
     * letter-bearing lines.
     */
    private suspend fun detectSourceLanguage(document: SmartDocumentContext): String {
        // Use the language already detected for the document when it is supported and confident enough.
        val metadataLanguage = selectDetectedLanguage(
            candidates = listOf(
                LocalLanguageCandidate(
                    tag = document.detectedLanguage,
                    confidence = document.languageConfidence.toFloat(),
                ),
            ),
        )?.takeIf { it.translationTag != null && it.confidence >= AUTO_LANGUAGE_CONFIDENCE }?.translationTag
        if (metadataLanguage != null) return metadataLanguage

        // Lines are trimmed, lines without letters are dropped, and the result is capped at 10,000
        // characters.
        val sample = TranslationTextPolicy.languageSample(document.textSample)
            .lineSequence()
            .map(String::trim)
            .filter { line -> hasLetter(line) }
            .joinToString(separator = "\n")
            .take(MAX_LANGUAGE_SAMPLE)
        val normalizedSample = sample
        val sampleLetters = normalizedSample.count { it.isLetter() }
        // Fewer than 20 letters is treated as too little text to detect from.
        if (sampleLetters < MIN_LANGUAGE_LETTERS) {
            throw IllegalArgumentException(
                appContext.getString(R.string.smart_translate_not_enough_detect_text),
            )
        }

        // Fallback: only use ML Kit when document-level detection produced no usable candidate.
        LanguageIdentification.getClient(
            LanguageIdentificationOptions.Builder()
                .setConfidenceThreshold(CANDIDATE_CONFIDENCE_THRESHOLD)
                .build(),
        ).use { identifier ->
            val fallbackLanguage = identifier.identifyPossibleLanguages(normalizedSample).await()
                .map { item -> LocalLanguageCandidate(item.languageTag, item.confidence) }
                .let { selectDetectedLanguage(it) }
                ?: throw IllegalStateException(appContext.getString(R.string.smart_translate_detection_failed))
            val displayName = languageDisplayName(fallbackLanguage.detectedTag)
            val target = fallbackLanguage.translationTag
                ?: throw IllegalStateException(
                    appContext.getString(
                        R.string.smart_translate_detected_unsupported,
                        displayName,
                        fallbackLanguage.detectedTag,
                    ),
                )
            // Example: a best candidate of "fr" at 0.15 is below 0.20 and fails, and the message
            // shows 15 percent.
            if (fallbackLanguage.confidence >= AUTO_LANGUAGE_CONFIDENCE) return target
            throw IllegalArgumentException(
                appContext.getString(
                    R.string.smart_translate_detection_uncertain,
                    displayName,
                    (fallbackLanguage.confidence * 100).toInt(),
                ),
            )
        }
    }

    /**
     * Any download failure is rethrown as IllegalStateException with the model-missing message,
     * keeping the original error as its cause. Default DownloadConditions place no network or
     * charging limits.
     */
    private suspend fun downloadModel(translator: Translator) {
        runCatching {
            translator.downloadModelIfNeeded(DownloadConditions.Builder().build()).await()
        }.exceptionOrNull()?.let { error ->
            throw IllegalStateException(appContext.getString(R.string.smart_translate_model_missing), error)
        }
    }

    private suspend fun translateWriter(
        snapshot: SmartDocumentSnapshot,
        bytes: ByteArray,
        translator: Translator,
        source: String,
        target: String,
        progress: (Int, String) -> Unit,
    ): Pair<ByteArray, String> {
        // HWPX is edited directly as an archive and never opened in an EditorSession.
        if (snapshot.extension.equals("hwpx", ignoreCase = true)) {
            return translateHwpx(bytes, translator, source, target, progress)
        }
        val session = EditorSession.open(appContext, bytes, snapshot.displayName)
            ?: throw IllegalStateException(
                EditorSession.lastError().ifBlank {
                    appContext.getString(R.string.smart_translate_open_document_failed)
                },
            )
        try {
            // Sorting by area, footnote id, top, row, column, inner position and offset gives
            // units and progress a stable document order.
            val chunks = session.searchChunks().sortedWith(
                compareBy<WriterSearchChunk>(
                    { chunkArea(it) },
                    { chunkFnId(it) },
                    { chunkTop(it) },
                    { chunkRow(it) },
                    { chunkCol(it) },
                    { chunkInner(it) },
                    { chunkOff(it) },
                ),
            )
            // Segment byte offsets are relative to the chunk's base offset, so each unit stores
            // that base alongside its segment.
            val units = chunks.flatMap { chunk ->
                TranslationSegments.split(chunk.text)
                    .filter { shouldTranslate(it.text) }
                    .map { segment -> WriterTranslationUnit(chunk.base, segment) }
            }
            if (units.isEmpty()) throw IllegalStateException(appContext.getString(R.string.smart_translate_no_text))
            val translated = translateUnits(
                source = units.map { unit -> unit.segment.text },
                translator = translator,
                sourceLanguage = source,
                targetLanguage = target,
                progress = progress,
            )
            // Replace from the last unit backwards so earlier byte offsets stay valid.
            units.indices.reversed().chunked(WRITER_BATCH).forEach { range ->
                val batch = OpBatch()
                range.forEach { index ->
                    val unit = units[index]
                    // Both ends reuse the chunk's position, shifting only the offset by the
                    // segment's start and end bytes.
                    batch.replaceText(
                        unit.base.copy(off = unit.base.off + unit.segment.startByte),
                        unit.base.copy(off = unit.base.off + unit.segment.endByte),
                        translated[index],
                    )
                }
                applyRequired(session, batch)
            }
            return exportWriter(session, snapshot.extension)
        } finally {
            session.close()
        }
    }

    private suspend fun translateSheet(
        snapshot: SmartDocumentSnapshot,
        bytes: ByteArray,
        translator: Translator,
        source: String,
        target: String,
        progress: (Int, String) -> Unit,
    ): Pair<ByteArray, String> {
        val session = SheetSession.open(appContext, bytes, snapshot.displayName)
            ?: throw IllegalStateException(
                SheetSession.lastError().ifBlank {
                    appContext.getString(R.string.smart_translate_open_workbook_failed)
                },
            )
        try {
            // Formulas are left untouched.
            val units = session.searchChunks().filter {
                // Cells whose trimmed text starts with "=" are skipped.
                shouldTranslate(it.text) && !it.text.trimStart().startsWith("=")
            }
            if (units.isEmpty()) throw IllegalStateException(appContext.getString(R.string.smart_translate_no_text))
            val translated = translateUnits(units.map { it.text }, translator, source, target, progress)
            // Each operation addresses a cell by sheet, row and column, not by an offset, and the
            // batches run in forward order.
            units.indices.chunked(SHEET_BATCH).forEach { range ->
                val batch = SheetOpBatch()
                range.forEach { index ->
                    val unit = units[index]
                    batch.setCellText(unit.sheet, unit.row, unit.col, translated[index])
                }
                val result = session.apply(batch)
                // An empty result or a first value of 0 counts as failure; the session's own error
                // text is preferred over the generic message.
                if (result.isEmpty() || result[0] == 0) {
                    throw IllegalStateException(
                        SheetSession.lastError().ifBlank {
                            appContext.getString(R.string.smart_translate_write_cells_failed)
                        },
                    )
                }
            }
            // The workbook is always exported as xlsx, whatever the input format.
            return session.exportXlsx() to "xlsx"
        } finally {
            session.close()
        }
    }

    private suspend fun translateSlides(
        snapshot: SmartDocumentSnapshot,
        bytes: ByteArray,
        translator: Translator,
        source: String,
        target: String,
        progress: (Int, String) -> Unit,
    ): Pair<ByteArray, String> {
        val session = SlidesSession.open(appContext, bytes, snapshot.displayName)
            ?: throw IllegalStateException(
                SlidesSession.lastError().ifBlank {
                    appContext.getString(R.string.smart_translate_open_slides_failed)
                },
            )
        try {
            val units = session.searchChunks().filter { shouldTranslate(it.text) }
            if (units.isEmpty()) throw IllegalStateException(appContext.getString(R.string.smart_translate_no_text))
            val translated = translateUnits(units.map { it.text }, translator, source, target, progress)
            units.indices.chunked(SLIDE_BATCH).forEach { range ->
                val batch = SlideOpBatch()
                range.forEach { index ->
                    val unit = units[index]
                    // Speaker notes are written per slide, and other units are written to their
                    // shape.
                    if (unit.isNotes) {
                        batch.setNotes(unit.slide, translated[index])
                    } else {
                        batch.setShapeText(unit.slide, unit.shapeId, translated[index])
                    }
                }
                val result = session.apply(batch)
                if (result.isEmpty() || result[0] == 0) {
                    throw IllegalStateException(
                        SlidesSession.lastError().ifBlank {
                            appContext.getString(R.string.smart_translate_write_slides_failed)
                        },
                    )
                }
            }
            // Slides are always exported as pptx.
            return session.exportPptx() to "pptx"
        } finally {
            session.close()
        }
    }

    private suspend fun translateHwpx(
        bytes: ByteArray,
        translator: Translator,
        source: String,
        target: String,
        progress: (Int, String) -> Unit,
    ): Pair<ByteArray, String> {
        val plan = HwpxTranslationArchive.prepare(bytes)
        // withIndex keeps each unit's index in the plan, because render needs plan indices, not
        // positions in the filtered list.
        val units = plan.units.withIndex()
            .filter { shouldTranslate(it.value.text) }
        if (units.isEmpty()) throw IllegalStateException(appContext.getString(R.string.smart_translate_no_text))
        val translated = translateUnits(
            source = units.map { it.value.text },
            translator = translator,
            sourceLanguage = source,
            targetLanguage = target,
            progress = progress,
        )
        val replacements = buildMap<Int, String> {
            // Example: if only plan units 0 and 2 pass the filter, translated[0] is keyed 0 and
            // translated[1] is keyed 2.
            units.forEachIndexed { index, (lineIndex, _) -> put(lineIndex, translated[index]) }
        }
        return plan.render(replacements) to "hwpx"
    }

    /**
     * ODT is kept when the session can export it, and HWP or HWPX input becomes HWPX. An empty
     * export falls back to DOCX, which is also used for every other extension.
     */
    private suspend fun exportWriter(
        session: EditorSession,
        originalExtension: String,
    ): Pair<ByteArray, String> =
        when (originalExtension.lowercase(Locale.ROOT)) {
            "odt" -> session.exportOdt().takeIf { it.isNotEmpty() }?.let { it to "odt" }
                ?: (session.exportDocx() to "docx")
            "hwpx" -> session.exportHwpx().takeIf { it.isNotEmpty() }?.let { it to "hwpx" }
                ?: (session.exportDocx() to "docx")
            "hwp" -> session.exportHwpx().takeIf { it.isNotEmpty() }?.let { it to "hwpx" }
                ?: (session.exportDocx() to "docx")
            else -> session.exportDocx().let { it to "docx" }
        }

    /**
     * Uses the same success rule as the sheet and slide paths: a non-empty result whose first
     * value is not 0.
     */
    private suspend fun applyRequired(session: EditorSession, batch: OpBatch) {
        val result = session.apply(batch)
        if (result.isEmpty() || result[0] == 0) {
            val reason = EditorSession.lastError().takeUnless { it.isBlank() }
                ?: appContext.getString(R.string.smart_translate_write_paragraphs_failed)
            throw IllegalStateException(reason)
        }
    }

    /**
     * Returns one translation per input, in the same order. Identical texts are translated once
     * and then served from the cache. ensureActive stops work between units when the coroutine is
     * cancelled.
     */
    private suspend fun translateUnits(
        source: List<String>,
        translator: Translator,
        sourceLanguage: String,
        targetLanguage: String,
        progress: (Int, String) -> Unit,
    ): List<String> {
        val result = ArrayList<String>(source.size)
        val cache = HashMap<String, String>()
        source.forEachIndexed { index, text ->
            coroutineContext.ensureActive()
            result += cache.getOrPut(text) {
                translatePreservingWhitespace(text, translator, sourceLanguage, targetLanguage)
            }
            // Progress runs from 32 to 80 with integer division; for 4 units it reports 44, 56, 68
            // and 80. coerceAtLeast(1) prevents division by zero.
            progress(32 + ((index + 1) * 48) / source.size.coerceAtLeast(1), appContext.getString(R.string.smart_translate_progress, index + 1, source.size))
        }
        return result
    }

    /**
     * A ready local result from exactLocalTranslation is returned as is. Otherwise protected
     * segments and short or letterless segments are copied unchanged, and only the remaining
     * segments go to the translator.
     */
    private suspend fun translatePreservingWhitespace(
        text: String,
        translator: Translator,
        sourceLanguage: String,
        targetLanguage: String,
    ): String {
        TranslationTextPolicy.exactLocalTranslation(sourceLanguage, targetLanguage, text)?.let { return it }
        return buildString(text.length) {
            TranslationTextPolicy.segments(text).forEach { segment ->
                if (segment.protected || !shouldTranslateNaturalText(segment.text)) append(segment.text)
                else append(translateNaturalText(segment.text, translator))
            }
        }
    }

    /**
     * Only the span from the first to the last core character is sent to the translator, and the
     * surrounding text is reattached. For "  «Hello!» " the prefix is "  «", the core is "Hello"
     * and the suffix is "!» ". Oversized cores are translated part by part and joined without
     * separators.
     */
    private suspend fun translateNaturalText(
        value: String,
        translator: Translator,
    ): String {
        val first = value.indexOfFirst { it.isTranslationCoreCharacter() }
        if (first < 0) return value
        val last = value.indexOfLast { it.isTranslationCoreCharacter() }
        val prefix = value.substring(0, first)
        val core = value.substring(first, last + 1)
        val suffix = value.substring(last + 1)
        val translatedCore = splitForTranslation(core).map { part ->
            translator.translate(part).await()
        }.joinToString("")
        return prefix + translatedCore + suffix
    }

    /**
     * Combining marks count as core characters, so a word that ends in a combining accent keeps
     * that mark inside the translated span.
     */
    private fun Char.isTranslationCoreCharacter(): Boolean =
        isLetterOrDigit() || when (Character.getType(this)) {
            Character.NON_SPACING_MARK.toInt(),
            Character.COMBINING_SPACING_MARK.toInt(),
            Character.ENCLOSING_MARK.toInt(),
            -> true
            else -> false
        }

    /**
     * Cuts the text into parts of at most 3,500 characters. Each cut is placed just after the last
     * newline, '.', '!', '?', ';' or space before the limit, but only when that boundary lies more
     * than 1,750 characters past the part's start; otherwise it is a hard cut. Example: with 8,000
     * characters and a '.' at 3,200, the first part is 0..3,201.
     */
    private fun splitForTranslation(value: String): List<String> {
        if (value.length <= MAX_TRANSLATION_CHARS) return listOf(value)
        val result = ArrayList<String>()
        var start = 0
        while (start < value.length) {
            var end = minOf(value.length, start + MAX_TRANSLATION_CHARS)
            if (end < value.length) {
                val boundary = value.lastIndexOfAny(charArrayOf('\n', '.', '!', '?', ';', ' '), end - 1)
                if (boundary > start + 1750) end = boundary + 1
            }
            result += value.substring(start, end)
            start = end
        }
        return result
    }

    /**
     * A unit needs at least 2 trimmed characters and one letter. Any URL or e-mail match anywhere
     * in it skips the whole unit.
     */
    private fun shouldTranslate(text: String): Boolean {
        val compact = text.trim()
        return compact.length >= 2 && compact.any(Char::isLetter) &&
            !URL_OR_EMAIL.containsMatchIn(compact) && !TranslationTextPolicy.isTechnicalOnly(compact)
    }

    /**
     * A lighter check for segments inside a unit already accepted, without the URL or
     * technical-text tests.
     */
    private fun shouldTranslateNaturalText(text: String): Boolean =
        text.trim().let { compact -> compact.length >= 2 && compact.any(Char::isLetter) }

    companion object {
        /**
         * The minimum confidence for accepting a language, applied both to document metadata and
         * to ML Kit results.
         */
        private const val AUTO_LANGUAGE_CONFIDENCE = 0.20f

        /**
         * "und" is the BCP 47 tag for an undetermined language.
         */
        fun isSupportedCandidate(candidate: LocalLanguageCandidate): Boolean =
                !candidate.tag.isBlank() && candidate.tag != "und"

        @JvmStatic
        fun hasLetter(line: String): Boolean = line.any { it.isLetter() }

        // Sort keys of the writer chunks, in document order.
        @JvmStatic
        fun chunkArea(chunk: WriterSearchChunk): Int = chunk.base.area
        @JvmStatic
        fun chunkFnId(chunk: WriterSearchChunk): Int = chunk.base.fnId
        @JvmStatic
        fun chunkTop(chunk: WriterSearchChunk): Int = chunk.base.top
        @JvmStatic
        fun chunkRow(chunk: WriterSearchChunk): Int = chunk.base.row
        @JvmStatic
        fun chunkCol(chunk: WriterSearchChunk): Int = chunk.base.col
        @JvmStatic
        fun chunkInner(chunk: WriterSearchChunk): Int = chunk.base.inner
        @JvmStatic
        fun chunkOff(chunk: WriterSearchChunk): Int = chunk.base.off

        /**
         * Kept very low so that the identifier returns almost every candidate.
         */
        private const val CANDIDATE_CONFIDENCE_THRESHOLD = 0.01f
        private const val MAX_LANGUAGE_SAMPLE = 10_000
        private const val MIN_LANGUAGE_LETTERS = 20
        private const val MAX_TRANSLATION_CHARS = 3_500
        private const val WRITER_BATCH = 100
        private const val SHEET_BATCH = 200
        private const val SLIDE_BATCH = 100
        private val URL_OR_EMAIL = Regex("""(?:https?://|www\.|\S+@\S+\.)\S+""")
        /**
         * Keys are lowercase with single spaces, matching the normalization in resolveLanguageTag.
         */
        private val LANGUAGE_NAMES = mapOf(
            "vietnamese" to "vi",
            "tiếng việt" to "vi",
            "english" to "en",
            "german" to "de",
            "french" to "fr",
            "spanish" to "es",
            "portuguese" to "pt",
            "chinese" to "zh",
            "japanese" to "ja",
            "korean" to "ko",
            "thai" to "th",
            "indonesian" to "id",
            "russian" to "ru",
        )

        /**
         * Tries, in order, a tag the translator knows, then an English or Vietnamese name from
         * LANGUAGE_NAMES, then each supported language's display name in English or in its own
         * language. Examples: "Tiếng_Việt" normalizes to "tiếng việt" and resolves to "vi", and
         * "Deutsch" matches German's own display name and resolves to "de". Returns null when
         * nothing matches.
         */
        fun resolveLanguageTag(value: String): String? {
            val raw = value.trim()
            if (raw.isEmpty()) return null
            supportedLanguageTag(raw)?.let { return it }
            val normalized = raw.lowercase(Locale.ROOT).replace(Regex("[\\s_-]+"), " ")
            LANGUAGE_NAMES[normalized]?.let { return it }
            return TranslateLanguage.getAllLanguages().firstOrNull { tag ->
                val locale = Locale.forLanguageTag(tag)
                normalized == locale.getDisplayLanguage(Locale.ENGLISH).lowercase(Locale.ROOT) ||
                    normalized == locale.getDisplayLanguage(locale).lowercase(locale)
            }
        }

        /**
         * Falls back to the raw tag when Locale has no English name for it.
         */
        private fun languageDisplayName(tag: String): String =
            Locale.forLanguageTag(tag).getDisplayLanguage(Locale.ENGLISH).ifBlank { tag }

        /**
         * When the full tag is not recognized, the base language of the tag is tried, so a
         * regional tag can resolve to its base language. The it == tag check avoids repeating the
         * same lookup.
         */
        internal fun supportedLanguageTag(value: String): String? {
            val tag = value.trim()
            if (tag.isEmpty() || tag == "und") return null
            TranslateLanguage.fromLanguageTag(tag)?.let { return it }
            val base = Locale.forLanguageTag(tag).language
            return base.takeUnless { it.isBlank() || it == tag }?.let { TranslateLanguage.fromLanguageTag(it) }
        }

        /**
         * Picks the most confident candidate that is not blank or "und"; on equal confidence the
         * earlier candidate wins. translationTag is null when the translator does not support the
         * detected language, and callers treat that case separately from no result at all.
         */
        internal fun selectDetectedLanguage(
            candidates: List<LocalLanguageCandidate>,
        ): LocalDetectedLanguage? = candidates
            .filter { candidate -> isSupportedCandidate(candidate) }
            .maxByOrNull(LocalLanguageCandidate::confidence)
            ?.let { candidate ->
                LocalDetectedLanguage(
                    detectedTag = candidate.tag,
                    translationTag = supportedLanguageTag(candidate.tag),
                    confidence = candidate.confidence,
                )
            }
    }
}
