/*
 * Decides, from facts already gathered about a document, whether each smart action can run and
 * whether to suggest it. evaluate first rejects any document family missing from the action's
 * supportedFamilies, then branches on the action id and applies thresholds on letters, words,
 * pages, slides, file size, language and detected features. Results are built only through
 * available and unavailable, so an unavailable result is never recommended. Several text actions
 * share textAction, which needs enough letters in the sample and uses the branch's own flag only
 * to set recommended.
 */
package com.sysafen.ezteditor.feature.smartactions

import java.util.Locale
import java.util.regex.Pattern

object SmartActionEligibility {
    /**
     * Letters are counted with Char.isLetter, so digits, spaces and punctuation in the text sample
     * never count toward this or the other letter thresholds.
     */
    private const val MIN_TEXT_LETTERS = 24
    /**
     * 2 MiB, i.e. 2,097,152 bytes; a file of exactly this size counts as large enough.
     */
    private const val MIN_COMPRESS_BYTES = 2L * 1024L * 1024L
    private const val MIN_SLIDE_TEXT_LETTERS = 40
    private const val MIN_OPTIMIZE_SLIDES = 5
    private const val MIN_SPEAKER_NOTE_SLIDES = 3
    private const val MIN_SPEAKER_NOTE_LETTERS = 80
    private const val MIN_READ_ALOUD_LETTERS = 40
    private const val MIN_READ_ALOUD_SUGGEST_WORDS = 180
    private const val MIN_READ_ALOUD_SUGGEST_LETTERS = 900
    private const val MIN_READ_ALOUD_SUGGEST_PAGES = 2
    private const val MIN_OUTLINE_ITEMS = 2
    private const val MIN_SUGGESTED_OUTLINE_ITEMS = 3
    /**
     * Inclusive bound: a confidence of exactly 0.65 still passes.
     */
    private const val MIN_LANGUAGE_CONFIDENCE = 0.65

    fun evaluate(
        definition: SmartActionDefinition,
        context: SmartDocumentContext
    ): SmartActionAvailability {
        // Because this check runs before the id dispatch, every branch below only sees families
        // the definition supports.
        if (context.family !in definition.supportedFamilies) {
            return unavailable(SmartCopy(R.string.smart_availability_unsupported_type))
        }

        return when (definition.id) {
            SmartActionId.EXPORT_PDF -> available(
                recommended = true,
                reason = SmartCopy(R.string.smart_availability_export_pdf)
            )

            SmartActionId.CHAT_DOCUMENT -> {
                // The isLong flag only decides recommended: a short document with at least 24
                // letters is still available, just not suggested.
                textAction(
                    context = context,
                    available = context.isLong,
                    unavailableReason = SmartCopy(R.string.smart_availability_chat_no_text),
                    availableReason = SmartCopy(R.string.smart_availability_chat_available)
                )
            }

            SmartActionId.READ_ALOUD -> {
                // The same sample can pass textAction's 24-letter bar yet fail here: 30 letters
                // leaves read aloud unavailable.
                val letters = context.textSample.count { it.isLetter() }
                if (letters < MIN_READ_ALOUD_LETTERS) {
                    return unavailable(SmartCopy(R.string.smart_availability_read_aloud_no_text))
                }
                // Any one signal is enough; for example 100 words on 1 page with 950 letters is
                // recommended through the letter count alone.
                val longForm = context.wordCount >= MIN_READ_ALOUD_SUGGEST_WORDS ||
                    context.pageCount >= MIN_READ_ALOUD_SUGGEST_PAGES ||
                    letters >= MIN_READ_ALOUD_SUGGEST_LETTERS
                available(
                    recommended = longForm,
                    reason = SmartCopy(
                        if (longForm) {
                            R.string.smart_availability_read_aloud_suggested
                        } else {
                            R.string.smart_availability_on_demand
                        }
                    ),
                    evidence = listOfNotNull(
                        context.pageCount.takeIf { it > 0 }?.let {
                            SmartCopy(R.string.smart_evidence_pages, arrayOf<Any>(it))
                        },
                        context.wordCount.takeIf { it > 0 }?.let {
                            SmartCopy(R.string.smart_evidence_words, arrayOf<Any>(it))
                        }
                    )
                )
            }

            SmartActionId.SUMMARY -> {
                textAction(
                    context = context,
                    available = context.isLong,
                    unavailableReason = SmartCopy(R.string.smart_availability_summary_no_text),
                    availableReason = SmartCopy(R.string.smart_availability_summary_available)
                )
            }

            SmartActionId.OUTLINE -> {
                val items = LocalOutlineBuilder.items(context)
                // One item is not an outline: two items make it available, and three or more also
                // make it recommended.
                if (items.size < MIN_OUTLINE_ITEMS) {
                    return unavailable(SmartCopy(R.string.smart_availability_outline_sections))
                }
                available(
                    recommended = items.size >= MIN_SUGGESTED_OUTLINE_ITEMS,
                    reason = SmartCopy(R.string.smart_availability_outline_available, arrayOf<Any>(items.size)),
                    evidence = listOf(SmartCopy(R.string.smart_evidence_outline_items, arrayOf<Any>(items.size)))
                )
            }

            SmartActionId.PROOFREAD -> {
                // The bar is either 250 words or 1,200 characters of sample, where length counts
                // every character, not just letters; textAction still adds its 24-letter minimum.
                val usefulSize = context.wordCount >= 250 || context.textSample.length >= 1_200
                textAction(
                    context = context,
                    available = usefulSize,
                    unavailableReason = SmartCopy(R.string.smart_availability_proofread_no_text),
                    availableReason = SmartCopy(R.string.smart_availability_proofread_available)
                )
            }

            SmartActionId.TRANSLATE -> {
                val letters = context.textSample.count { it.isLetter() }
                if (letters < MIN_TEXT_LETTERS) {
                    return unavailable(SmartCopy(R.string.smart_availability_translate_no_text))
                }
                // Only the language code is compared, so a detected "en" matches an "en" system
                // locale whatever its region.
                val systemLanguage = Locale.getDefault().language
                // All four must hold; for example detected "fr" at 0.7 on an "en" device is
                // recommended, while "und", a blank code or 0.6 confidence falls back to the
                // on-demand wording.
                val languageDiffers = context.detectedLanguage.isNotBlank() &&
                    context.detectedLanguage != "und" &&
                    context.detectedLanguage != systemLanguage &&
                    context.languageConfidence >= MIN_LANGUAGE_CONFIDENCE
                available(
                    recommended = languageDiffers,
                    reason = SmartCopy(
                        if (languageDiffers) {
                            R.string.smart_availability_language_differs
                        } else {
                            R.string.smart_availability_translate_on_demand
                        }
                    )
                )
            }

            SmartActionId.ATS -> {
                // A text that is not resume-like still stays available if it has enough letters;
                // resumeLike only picks recommended and the reason text.
                val resumeLike = looksLikeResume(context.textSample)
                textAction(
                    context = context,
                    available = resumeLike,
                    unavailableReason = SmartCopy(R.string.smart_availability_ats_no_text),
                    availableReason = SmartCopy(
                        if (resumeLike) {
                            R.string.smart_availability_ats_detected
                        } else {
                            R.string.smart_availability_ats_on_demand
                        }
                    )
                )
            }

            SmartActionId.MODERNIZE -> {
                // Legacy sources are always recommended; anything else is reported as already
                // modern and cannot run.
                if (context.isLegacyFormat) {
                    available(
                        recommended = true,
                        reason = SmartCopy(R.string.smart_availability_legacy_source)
                    )
                } else {
                    unavailable(SmartCopy(R.string.smart_availability_already_modern))
                }
            }

            SmartActionId.COMPATIBILITY -> {
                // The extension check is an exact string match, so it relies on
                // normalizedExtension already being in this lowercase form.
                val interoperabilityPreferred = context.lossy ||
                    context.normalizedExtension in setOf("odt", "ods", "odp", "hwp", "hwpx", "csv")
                if (!interoperabilityPreferred) {
                    return unavailable(SmartCopy(R.string.smart_availability_already_compatible))
                }
                available(
                    recommended = true,
                    reason = SmartCopy(R.string.smart_availability_compatible_copy)
                )
            }

            SmartActionId.EXTRACT_TABLES -> {
                // Spreadsheets are turned away before the table count is looked at.
                if (context.family == SmartDocumentFamily.SHEET) {
                    return unavailable(SmartCopy(R.string.smart_availability_already_spreadsheet))
                }
                if (context.tableCount > 0) {
                    return available(
                        recommended = true,
                        reason = SmartCopy(R.string.smart_availability_tables_detected, arrayOf<Any>(context.tableCount)),
                        evidence = listOf(SmartCopy(R.string.smart_evidence_tables, arrayOf<Any>(context.tableCount)))
                    )
                }
                // With positive and zero counts handled above, only a negative tableCount reaches
                // the final line below.
                if (context.tableCount == 0) {
                    return unavailable(SmartCopy(R.string.smart_availability_no_tables))
                }
                available(false, SmartCopy(R.string.smart_availability_scan_tables))
            }

            SmartActionId.ACCESSIBILITY -> {
                // Always available; the issue count only switches the suggestion and the reason
                // text.
                available(
                    recommended = context.accessibilityIssueCount > 0,
                    reason = if (context.accessibilityIssueCount > 0) {
                        SmartCopy(R.string.smart_availability_accessibility_detected, arrayOf<Any>(context.accessibilityIssueCount))
                    } else {
                        SmartCopy(R.string.smart_availability_report_only)
                    }
                )
            }

            SmartActionId.SANITIZE -> {
                // Always available; a positive hidden data count turns it into a suggestion that
                // shows the count.
                available(
                    recommended = context.hiddenDataCount > 0,
                    reason = if (context.hiddenDataCount > 0) {
                        SmartCopy(R.string.smart_availability_hidden_data_detected, arrayOf<Any>(context.hiddenDataCount))
                    } else {
                        SmartCopy(R.string.smart_availability_hidden_data_report)
                    }
                )
            }

            SmartActionId.CLEAN_DATA -> {
                // Always available; repeated values only make it recommended and add their count
                // to the reason.
                available(
                    recommended = context.duplicateValueCount > 0,
                    reason = if (context.duplicateValueCount > 0) {
                        SmartCopy(R.string.smart_availability_repeated_values, arrayOf<Any>(context.duplicateValueCount))
                    } else {
                        SmartCopy(R.string.smart_availability_data_report)
                    }
                )
            }

            SmartActionId.CREATE_CHART -> {
                // A chart needs a selection of at least 2 rows by 2 columns; 3 or more rows also
                // make it recommended.
                if (context.selectedRowCount < 2 || context.selectedColumnCount < 2) {
                    return unavailable(SmartCopy(R.string.smart_availability_chart_selection_required))
                }
                available(
                    recommended = context.selectedRowCount >= 3,
                    reason = SmartCopy(R.string.smart_availability_chart_selection)
                )
            }

            SmartActionId.COMPRESS -> {
                // This narrows further whatever supportedFamilies already allowed; any other
                // family is told compression is unavailable.
                if (context.family !in setOf(
                        SmartDocumentFamily.WRITER,
                        SmartDocumentFamily.SHEET,
                        SmartDocumentFamily.SLIDES
                    )
                ) {
                    return unavailable(SmartCopy(R.string.smart_availability_pdf_compress_unavailable))
                }
                val largeEnough = context.fileSizeBytes >= MIN_COMPRESS_BYTES
                available(
                    recommended = largeEnough,
                    reason = SmartCopy(
                        if (largeEnough) {
                            R.string.smart_availability_compress_suggested
                        } else {
                            R.string.smart_availability_compress_on_demand
                        }
                    )
                )
            }

            SmartActionId.PROTECT -> {
                // An already protected document cannot be protected again; otherwise the action is
                // offered but never recommended.
                if (context.hasPassword) return unavailable(SmartCopy(R.string.smart_availability_already_protected))
                available(false, SmartCopy(R.string.smart_availability_protect_copy))
            }

            SmartActionId.OPTIMIZE_SLIDES -> {
                val letters = context.textSample.count { it.isLetter() }
                // Needs at least one slide and 40 letters; from 5 slides up the action is
                // recommended, below that it is report only.
                if (context.slideCount == 0 || letters < MIN_SLIDE_TEXT_LETTERS) {
                    return unavailable(SmartCopy(R.string.smart_availability_slides_no_content))
                }
                val structural = context.slideCount >= MIN_OPTIMIZE_SLIDES
                available(
                    recommended = structural,
                    reason = SmartCopy(
                        if (structural) {
                            R.string.smart_availability_slides_suggested
                        } else {
                            R.string.smart_availability_slides_report_only
                        }
                    )
                )
            }

            SmartActionId.SPEAKER_NOTES -> {
                val letters = context.textSample.count { it.isLetter() }
                // Needs at least 3 slides and 80 letters; existing notes keep the action available
                // but stop the recommendation.
                if (context.slideCount < MIN_SPEAKER_NOTE_SLIDES || letters < MIN_SPEAKER_NOTE_LETTERS) {
                    return unavailable(SmartCopy(R.string.smart_availability_notes_need_slides))
                }
                available(
                    recommended = !context.hasNotes,
                    reason = SmartCopy(
                        if (context.hasNotes) {
                            R.string.smart_availability_notes_exist
                        } else {
                            R.string.smart_availability_notes_suggested
                        }
                    )
                )
            }

            else -> available(false, SmartCopy(R.string.smart_availability_available))
        }
    }

    /**
     * Shared by chat, summary, proofread and ATS: the 24-letter check alone decides availability,
     * and the available argument becomes recommended.
     */
    private fun textAction(
        context: SmartDocumentContext,
        available: Boolean,
        unavailableReason: SmartCopy,
        availableReason: SmartCopy
    ): SmartActionAvailability {
        val letters = context.textSample.count { it.isLetter() }
        if (letters < MIN_TEXT_LETTERS) return unavailable(unavailableReason)
        // The this qualifier makes the call go to the member function rather than to the Boolean
        // parameter of the same name.
        return this.available(available, availableReason)
    }

    private fun available(
        recommended: Boolean,
        reason: SmartCopy,
        evidence: List<SmartCopy> = emptyList()
    ): SmartActionAvailability {
        // Builds an available result; evidence defaults to an empty list when a branch supplies
        // none.
        return com.sysafen.ezteditor.feature.smartactions.SmartActionAvailability(
            true,
            recommended,
            reason,
            evidence
        )
    }

    private fun unavailable(reason: SmartCopy): SmartActionAvailability {
        // Builds a result that is neither available nor recommended, and passes no evidence.
        return com.sysafen.ezteditor.feature.smartactions.SmartActionAvailability(
            false,
            false,
            reason
        )
    }

    // A resume needs at least two section markers plus an e-mail sign or a phone-like number.
    private fun looksLikeResume(text: String): Boolean {
        // Lowercasing with Locale.ROOT keeps matching the same on every device locale, for example
        // a Turkish one.
        val normalized = text.lowercase(Locale.ROOT)
        val markers = listOf(
            "experience",
            "work history",
            "education",
            "skills",
            "summary",
            "kinh nghiệm",
            "học vấn",
            "kỹ năng",
            "mục tiêu nghề nghiệp"
        )
        // Each marker counts once however often it appears, and matches as a substring, so
        // "skills" also hits inside longer words.
        val markerHits = markers.count { normalized.contains(it) }
        // The pattern needs an optional plus, a digit, then at least 7 digits, spaces, brackets,
        // dots or hyphens; "555-123-4567" matches, and any "@" is enough on its own.
        val contactHints = normalized.contains('@') || Pattern.compile("\\+?\\d[\\d\\s().-]{7,}").matcher(normalized).find()
        return markerHits >= 2 && contactHints
    }
}
