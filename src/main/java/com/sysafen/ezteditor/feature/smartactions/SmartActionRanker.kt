/*
 * Ranks smart actions for a document by turning each action's availability, document fit, speed,
 * intent, learned usage and capability into one weighted score. suggestions drives the flow: it
 * asks SmartActionRegistry which actions apply, drops disabled or cooling-down ones, and scores
 * the rest with the private helpers. Results then split into a primary group of registry-suggested
 * actions and a secondary group of practical local actions. Each group has its own score floor and
 * ordering. The helpers share no state; everything is recomputed from the context and the optional
 * personalization store on each call.
 */
package com.sysafen.ezteditor.feature.smartactions

import com.sysafen.ezteditor.R
import java.util.Locale
import kotlin.math.ln

/** Scores suggestions with document context, learned usage, and privacy of the action's capability. */
object SmartActionRanker {

    /**
     * Floor for primary results. The six weights sum to 1.0, so scores stay within 0..1. Example:
     * a cloud action with fit 0.38, speed 0.8, intent 0.55 and no usage scores
     * 0.133+0.16+0.0825+0.082+0.045 ≈ 0.50, which passes.
     */
    private const val MIN_SUGGESTION_SCORE = 0.43
    /**
     * Lower floor for secondary results; these must also pass isPracticalSecondary.
     */
    private const val MIN_SECONDARY_SCORE = 0.34

    /**
     * Pairs the definition with its availability and filters nothing; callers check
     * availability.enabled themselves.
     */
    @JvmStatic
    fun matchesContext(context: SmartDocumentContext, definition: SmartActionDefinition) =
        definition to SmartActionRegistry.availability(definition, context)

    fun suggestions(
        context: SmartDocumentContext,
        personalization: SmartPersonalizationStore? = null,
        limit: Int = 4,
    ): List<SmartSuggestion> {
        // Usage counts and favorites only enter the score when the store opts in; a null store
        // counts as not personalized.
        val personalized = personalization?.personalizedSuggestions == true
        val all = SmartActionRegistry.supported(context)
            .asSequence()
            .map { definition -> matchesContext(context, definition) }
            .filter { (_, availability) -> availability.enabled }
            .filterNot { (definition, _) -> personalization?.isCoolingDown(definition.id) == true }
            .map { (definition, availability) ->
                val contextFit = relevance(definition.id, context)
                // A shorter estimate raises this factor. For example, 9 seconds gives 0.8, and
                // anything at or above 40.5 seconds floors at 0.1.
                val speed = (1.0 - definition.estimatedSeconds / 45.0).coerceIn(0.1, 1.0)
                val intentFit = intent(definition.id, context)
                // Log scaling flattens heavy use. For example, 6 uses gives ln(7)/3 ≈ 0.65, and a
                // favorite adds 0.45, capped at 1.0.
                val usage = if (personalized) {
                    val uses = personalization?.usage(definition.id) ?: 0
                    val favorite = if (personalization?.isFavorite(definition.id) == true) 0.45 else 0.0
                    (ln(uses + 1.0) / 3.0 + favorite).coerceAtMost(1.0)
                } else {
                    0.0
                }
                // Local actions get a slightly higher assumed success rate than hybrid or cloud
                // ones.
                val success = if (definition.capability == SmartCapability.LOCAL) 0.88 else 0.82
                val privacy = when (definition.capability) {
                    SmartCapability.LOCAL -> 1.0
                    SmartCapability.HYBRID -> 0.65
                    SmartCapability.CLOUD -> 0.45
                }
                // Worked example: a local action with fit 1.0, speed 0.8, intent 0.9 and no usage
                // scores 0.35+0.16+0.135+0+0.088+0.1 = 0.833. The evidence list puts availability
                // evidence first, so after distinct and take(3) it wins over the document counts.
                // The personalized flag needs real usage; a favorite alone already counts.
                SmartSuggestion(
                    definition = definition,
                    score = contextFit * 0.35 + speed * 0.20 + intentFit * 0.15 +
                        usage * 0.10 + success * 0.10 + privacy * 0.10,
                    reason = availability.reason,
                    evidence = (availability.evidence + evidence(definition.id, context)).distinct().take(3),
                    personalized = personalized && usage > 0.0,
                )
            }
            .toList()
        // sortedByDescending is stable, so equal scores keep the registry's order.
        val primary = all
            .filter { SmartActionRegistry.availability(it.definition, context).suggested && it.score >= MIN_SUGGESTION_SCORE }
            .sortedByDescending { it.score }
        // Ordered by secondaryUtility plus score, not by score alone. For example, READ_ALOUD at
        // 0.60 (+0.26 = 0.86) ranks above COMPRESS at 0.70 (+0.14 = 0.84).
        val secondary = all
            .filter { suggestion ->
                !SmartActionRegistry.availability(suggestion.definition, context).suggested &&
                    isPracticalSecondary(suggestion.definition, context, personalization) &&
                    suggestion.score >= MIN_SECONDARY_SCORE
            }
            .sortedByDescending { suggestion -> secondaryUtility(suggestion.definition.id, context) + suggestion.score }
        // Primary results always come before secondary ones. distinctBy keeps the first copy of an
        // id. The limit is clamped to 1..4, so a limit of 0 still returns up to one item. Only the
        // first item is marked priority, and an empty list is returned when nothing qualifies.
        return (primary + secondary)
            .distinctBy { it.definition.id }
            .take(limit.coerceIn(1, 4))
            .mapIndexed { index, suggestion -> suggestion.copy(priority = index == 0) }
    }

    /**
     * Document fit per action. Text actions fall to 0.05 when the sample is blank, and ids not
     * listed get 0.28.
     */
    private fun relevance(id: SmartActionId, context: SmartDocumentContext): Double = when (id) {
        SmartActionId.SUMMARY -> when {
            context.textSample.isBlank() -> 0.05
            context.isLong -> 1.0
            else -> 0.38
        }
        SmartActionId.CHAT_DOCUMENT -> when {
            context.textSample.isBlank() -> 0.05
            context.isLong -> 0.88
            else -> 0.46
        }
        SmartActionId.TRANSLATE -> if (context.textSample.isNotBlank()) 0.74 else 0.05
        SmartActionId.OUTLINE -> when {
            context.textSample.isBlank() -> 0.05
            context.wordCount >= 1500 || context.slideCount >= 12 -> 0.94
            else -> 0.34
        }
        SmartActionId.ACCESSIBILITY -> when {
            context.textSample.isBlank() -> 0.15
            context.isLong -> 0.64
            else -> 0.42
        }
        SmartActionId.PROOFREAD -> when {
            context.textSample.isBlank() -> 0.05
            context.textSample.length >= 350 -> 0.78
            else -> 0.30
        }
        SmartActionId.READ_ALOUD -> when {
            // Counts letters, not characters, so a sample of digits or punctuation still scores
            // 0.05. For example, 200 words on one page gives 0.84.
            context.textSample.count(Char::isLetter) < 40 -> 0.05
            context.wordCount >= 500 || context.pageCount >= 3 -> 0.94
            context.wordCount >= 180 || context.pageCount >= 2 -> 0.84
            else -> 0.62
        }
        SmartActionId.CLEAN_DATA -> 0.96
        // Needs at least 3 rows and 2 columns of data to reach 0.90.
        SmartActionId.CREATE_CHART -> if (context.rowCount >= 3 && context.columnCount >= 2) 0.90 else 0.36
        SmartActionId.OPTIMIZE_SLIDES -> if (context.slideCount >= 8) 0.92 else 0.50
        SmartActionId.SPEAKER_NOTES -> if (context.hasNotes) 0.46 else 0.86
        // Extensions are matched against lowercase names only.
        SmartActionId.COMPATIBILITY -> if (context.lossy || context.normalizedExtension in setOf("odt", "ods", "odp", "hwpx", "hwp")) 0.92 else 0.42
        SmartActionId.MODERNIZE -> 1.0
        SmartActionId.EXPORT_PDF -> 0.72
        SmartActionId.SANITIZE -> 0.64
        SmartActionId.PROTECT -> 0.58
        SmartActionId.COMPRESS -> 0.82
        else -> 0.28
    }

    /** Extra weight added to the score when ordering secondary suggestions. */
    private fun secondaryUtility(id: SmartActionId, context: SmartDocumentContext): Double = when (id) {
        SmartActionId.READ_ALOUD -> 0.26
        SmartActionId.PROTECT -> 0.24
        SmartActionId.SANITIZE -> 0.22
        SmartActionId.CLEAN_DATA -> 0.20
        SmartActionId.CREATE_CHART -> 0.18
        SmartActionId.OPTIMIZE_SLIDES -> 0.18
        SmartActionId.ACCESSIBILITY -> 0.18
        SmartActionId.SPEAKER_NOTES -> 0.17
        SmartActionId.COMPRESS -> 0.14
        SmartActionId.OUTLINE -> 0.12
        // TRANSLATE gets more weight when no language was detected.
        SmartActionId.TRANSLATE -> if (context.detectedLanguage.isBlank()) 0.08 else 0.02
        else -> 0.0
    }

    /**
     * Relevance gate for secondary suggestions. Only local actions qualify; local favorites
     * always pass.
     */
    private fun isPracticalSecondary(
        definition: SmartActionDefinition,
        context: SmartDocumentContext,
        personalization: SmartPersonalizationStore?,
    ): Boolean {
        // Non-local capabilities are rejected before the favorite check, so a cloud favorite never
        // becomes secondary.
        if (definition.capability != SmartCapability.LOCAL) return false
        if (personalization?.isFavorite(definition.id) == true) return true
        return when (definition.id) {
            SmartActionId.READ_ALOUD -> context.family == SmartDocumentFamily.WRITER && context.textSample.count(Char::isLetter) >= 80
            SmartActionId.PROTECT -> context.family in setOf(SmartDocumentFamily.WRITER, SmartDocumentFamily.SHEET, SmartDocumentFamily.SLIDES) && !context.hasPassword
            SmartActionId.SANITIZE -> context.family in setOf(SmartDocumentFamily.WRITER, SmartDocumentFamily.SHEET, SmartDocumentFamily.SLIDES)
            SmartActionId.CLEAN_DATA -> context.nonEmptyCellCount >= 20
            SmartActionId.CREATE_CHART -> context.selectedRowCount >= 2 && context.selectedColumnCount >= 2
            SmartActionId.OPTIMIZE_SLIDES -> context.slideCount >= 5
            SmartActionId.ACCESSIBILITY -> context.textSample.count(Char::isLetter) >= 24
            SmartActionId.SPEAKER_NOTES -> context.slideCount >= 3 && !context.hasNotes
            SmartActionId.OUTLINE -> context.wordCount >= 400 || context.slideCount >= 6
            // 512 * 1024 = 524,288 bytes, so files under 512 KiB never get COMPRESS as a
            // secondary.
            SmartActionId.COMPRESS -> context.fileSizeBytes >= 512 * 1024
            SmartActionId.TRANSLATE -> context.textSample.count(Char::isLetter) >= 24
            else -> false
        }
    }

    /**
     * The first matching branch wins. EXPORT_PDF with unsaved changes gets 0.55, which is also the
     * default.
     */
    private fun intent(id: SmartActionId, context: SmartDocumentContext): Double = when {
        context.documentHasChanges && id == SmartActionId.EXPORT_PDF -> 0.55
        // Each family lifts only its own listed actions; all other pairs fall through to 0.55.
        context.family == SmartDocumentFamily.WRITER && id in setOf(
            SmartActionId.READ_ALOUD,
            SmartActionId.SUMMARY,
            SmartActionId.CHAT_DOCUMENT,
            SmartActionId.PROOFREAD,
            SmartActionId.TRANSLATE,
        ) -> 0.90
        context.family == SmartDocumentFamily.SHEET && id in setOf(
            SmartActionId.CLEAN_DATA,
            SmartActionId.CREATE_CHART,
        ) -> 0.95
        context.family == SmartDocumentFamily.SLIDES && id in setOf(
            SmartActionId.OPTIMIZE_SLIDES,
            SmartActionId.SPEAKER_NOTES,
        ) -> 0.95
        else -> 0.55
    }

    /**
     * Builds up to three evidence items. At most one of pages, slides or sheets is added, in that
     * order of preference.
     */
    private fun evidence(id: SmartActionId, context: SmartDocumentContext): List<SmartCopy> = buildList {
        // Example: for CLEAN_DATA with 2 sheets, no words, 50×4 rows and columns and 7 duplicates,
        // the result is sheets, rows/columns and repeated values. If the word count were above 0,
        // repeated values would be cut by take(3).
        if (context.pageCount > 0) add(SmartCopy(R.string.smart_evidence_pages, context.pageCount))
        else if (context.slideCount > 0) add(SmartCopy(R.string.smart_evidence_slides, context.slideCount))
        else if (context.sheetCount > 0) add(SmartCopy(R.string.smart_evidence_sheets, context.sheetCount))
        if (context.wordCount > 0) add(SmartCopy(R.string.smart_evidence_words, context.wordCount))
        if (id == SmartActionId.MODERNIZE && context.isLegacyFormat) {
            // Uses Locale.ROOT so the uppercased extension does not change with the device
            // language.
            add(SmartCopy(R.string.smart_evidence_legacy_format, context.normalizedExtension.uppercase(Locale.ROOT)))
        }
        if (id == SmartActionId.CLEAN_DATA && context.rowCount > 0) {
            add(SmartCopy(R.string.smart_evidence_rows_columns, context.rowCount, context.columnCount))
        }
        if (id == SmartActionId.COMPRESS && context.fileSizeBytes > 0L) {
            add(SmartCopy(R.string.smart_evidence_file_size, formatBytes(context.fileSizeBytes)))
        }
        if (id == SmartActionId.CLEAN_DATA && context.duplicateValueCount > 0) {
            add(SmartCopy(R.string.smart_evidence_repeated_values, context.duplicateValueCount))
        }
    }.take(3)

    /**
     * Binary units with Locale.ROOT, so the decimal separator is always a dot. For example,
     * 1,572,864 gives "1.5 MB" and 600,000 gives "586 KB".
     */
    private fun formatBytes(bytes: Long): String = when {
        bytes >= 1_048_576L -> String.format(Locale.ROOT, "%.1f MB", bytes / 1_048_576.0)
        // Values between 1,024 and 1,048,575 show as whole KB.
        bytes >= 1_024L -> String.format(Locale.ROOT, "%.0f KB", bytes / 1_024.0)
        else -> "$bytes B"
    }

    private fun reason(id: SmartActionId, context: SmartDocumentContext): SmartCopy = when (id) {
        SmartActionId.SUMMARY -> SmartCopy(R.string.smart_reason_summary)
        SmartActionId.OPTIMIZE_SLIDES -> SmartCopy(R.string.smart_reason_optimize_slides, context.slideCount)
        SmartActionId.CLEAN_DATA -> SmartCopy(R.string.smart_reason_clean_data)
        SmartActionId.SPEAKER_NOTES -> SmartCopy(R.string.smart_reason_speaker_notes)
        SmartActionId.EXPORT_PDF -> SmartCopy(R.string.smart_reason_export_pdf)
        SmartActionId.MODERNIZE -> SmartCopy(R.string.smart_reason_modernize)
        SmartActionId.CHAT_DOCUMENT -> SmartCopy(R.string.smart_reason_chat_document)
        SmartActionId.READ_ALOUD -> SmartCopy(R.string.smart_reason_read_aloud)
        else -> SmartCopy(R.string.smart_reason_default)
    }

}
