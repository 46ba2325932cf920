/*
 * Runs one smart action on a saved snapshot of a document and turns the result into either a new
 * output file or a spell-check review session. run first checks that the action is enabled and
 * that the snapshot file is non-empty. It then reads the bytes once and branches by action id to
 * one of several workers: a format converter, a zip rewrite, encryption, a locally built text
 * report, or a remote text service. Every branch returns a private Generated record. run then
 * either hands that record to persist, which writes it into the app's private output folder under
 * a free name, or returns a review session without writing anything. Progress goes to a caller
 * callback as a value plus a localized message, rising in steps and ending at 100.
 */
package com.sysafen.ezteditor.feature.smartactions

import android.content.Context
import java.io.File
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.withContext
import com.sysafen.ezteditor.core.common.AiFeatureAnalytics
import com.sysafen.ezteditor.core.common.AiFeatureFileType
import com.sysafen.ezteditor.core.common.AiFeatureName
import com.sysafen.ezteditor.core.common.OfficeCrypto
import com.sysafen.ezteditor.core.engine.ConversionTarget
import com.sysafen.ezteditor.core.engine.DocPosition
import com.sysafen.ezteditor.core.engine.EditorSession
import com.sysafen.ezteditor.core.engine.HeadlessFormatConverter
import com.sysafen.ezteditor.core.engine.OfficeToPdfConverter
import com.sysafen.ezteditor.core.engine.OpBatch
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.util.Locale
import java.util.regex.Pattern
import java.util.zip.ZipEntry
import java.util.zip.ZipInputStream
import java.util.zip.ZipOutputStream

/**
 * aiOfficeApi is a plain constructor parameter, not a property, and is only used to build the
 * defaults. When those defaults are used, the repository and the document text client share the
 * same API client instance. Callers can pass their own gateway or text client instead.
 */
class SmartActionRunner(
    private val context: Context,
    aiOfficeApi: AiOfficeApiClient = AiOfficeApiClient.create(context),
    private val aiOfficeRepository: AiOfficeSummaryGateway = AiOfficeRepository(context, aiOfficeApi),
    private val documentTextClient: DemoDocumentTextClient =
        DemoDocumentTextClient(AiOfficeDocumentTextTransport(aiOfficeApi)),
) {
    /**
     * The in-memory result of one action branch, before anything is written to disk. bytes is
     * empty only in the spell-check review case, where spellcheckReview is set; run checks for
     * that case and never passes such a record to persist, which rejects empty bytes.
     */
    private data class Generated(
        val bytes: ByteArray,
        val name: String,
        val mime: String,
        val resultSummary: String = "",
        val resultDetails: List<String> = emptyList(),
        val inlineContent: String = "",
        val serverDocumentId: String = "",
        val spellingIssues: List<SmartSpellingIssue> = emptyList(),
        val spellcheckReview: SpellcheckReviewSession? = null,
    )

    /**
     * Streams a summary through the repository. Each update is forwarded to summaryUpdate, and the
     * caller's shared counter is bumped by 2, capped at 76. Because the counter is an IntRef, the
     * caller sees the new value after every update. For example, a counter at 72 becomes 74, 76,
     * 76 over three updates.
     */
    private suspend fun aiOfficeSummaryResult(
        localDocumentId: String,
        text: String,
        summaryUpdate: (AiOfficeSummaryUpdate) -> Unit,
        streamedProgress: Ref.IntRef,
        progress: (Int, String) -> Unit,
    ): AiOfficeSummaryResult = aiOfficeRepository.summarize(localDocumentId, text) { update ->
        summaryUpdate(update)
        /**
         * Raises the shared counter by 2 but never above 76, so streamed updates cannot push
         * progress past that value.
         */
        streamedProgress.element = (streamedProgress.element + 2).coerceAtMost(76)
        progress(
            streamedProgress.element,
            update.message.ifBlank {
                // The server message wins when it is non-blank. Otherwise the fallback text
                // depends on whether any summary text has arrived yet: "analyzing" before the
                // first text, "writing" after it.
                if (update.summary.isBlank()) {
                    context.getString(
                        R.string.smart_runner_ui_ai_office_is_analyzing_the_document,
                    )
                } else {
                    context.getString(
                        R.string.smart_summary_ai_office_is_writing_the_summary,
                    )
                }
            },
        )
    }

    /**
     * Runs on the IO dispatcher. ensureActive stops a cancelled coroutine before it creates
     * folders or files.
     */
    private suspend fun persist(generated: Generated, actionId: SmartActionId): SmartActionOutput = withContext(Dispatchers.IO) {
        ensureActive()
        // An empty output is treated as a failure rather than saved as a zero-length file.
        if (generated.bytes.isEmpty()) {
            throw IllegalStateException(context.getString(R.string.smart_runner_empty_output))
        }
        // The result of mkdirs is ignored. If the folder cannot be created, the write below fails
        // instead.
        val outputDirectory = File(context.filesDir, "converted/smart-actions").apply { mkdirs() }
        // Picks a name that does not exist yet in the output folder, so an earlier result is never
        // overwritten by name.
        val destination = collisionSafeFile(outputDirectory, generated.name)
        // Write to a hidden pending file first, then rename it into place.
        val pending = File(outputDirectory, ".${destination.name}.${System.nanoTime()}.pending")
        try {
            pending.outputStream().use { output ->
                output.write(generated.bytes)
                // sync forces the bytes to storage before the rename, so the published file is not
                // left holding data that was never written.
                output.fd.sync()
            }
            // Guards against a short write by comparing the on-disk length with the array size
            // before the file is published.
            check(pending.length() == generated.bytes.size.toLong()) {
                context.getString(R.string.smart_runner_incomplete_output)
            }
            // renameTo reports failure by returning false. check turns that into an
            // IllegalStateException with a localized message.
            check(pending.renameTo(destination)) {
                context.getString(R.string.smart_runner_publish_failed)
            }
            SmartActionOutput(
                absolutePath = destination.absolutePath,
                displayName = destination.name,
                mimeType = generated.mime,
                actionId = actionId,
                resultSummary = generated.resultSummary,
                resultDetails = generated.resultDetails,
                inlineContent = generated.inlineContent,
                serverDocumentId = generated.serverDocumentId,
                spellingIssues = generated.spellingIssues,
                spellcheckReview = generated.spellcheckReview,
            )
        } finally {
            // After a successful rename the pending file no longer exists, so this only removes
            // leftovers from a failed or cancelled write.
            if (pending.exists()) pending.delete()
        }
    }

    /**
     * Reads the whole snapshot file into memory on the IO dispatcher.
     */
    private suspend fun runBytes(snapshot: SmartDocumentSnapshot): ByteArray = withContext(Dispatchers.IO) {
        snapshot.file.readBytes()
    }

    /**
     * Entry point for a single action. Order of work: validate availability and the snapshot, read
     * the input bytes, build a Generated record for the id, then either persist it or wrap it as a
     * review. Failures surface as IllegalArgumentException (require) or IllegalStateException
     * (check/error), so the final progress of 100 is only reported on success.
     */
    suspend fun run(
        id: SmartActionId,
        document: SmartDocumentContext,
        snapshot: SmartDocumentSnapshot,
        config: SmartActionConfig,
        progress: (Int, String) -> Unit = { _, _ -> },
        aiSummaryProgress: (AiOfficeSummaryUpdate) -> Unit = {},
    ): SmartActionOutput {
        // The registry decides whether the action applies to this document. A disabled action
        // throws with its resolved reason before any file is read.
        val definition = SmartActionRegistry.get(id)
        val availability = SmartActionRegistry.availability(definition, document)
        require(availability.enabled) { availability.reason.resolve(context) }
        // The snapshot must be an existing regular file with at least one byte. A missing,
        // directory or zero-length snapshot stops the run here.
        check(snapshot.file.isFile && snapshot.file.length() > 0L) {
            context.getString(R.string.smart_runner_snapshot_unavailable)
        }

        progress(8, context.getString(R.string.smart_runner_ui_preparing_a_safe_copy))
        // The full file is loaded once on the IO dispatcher, and every branch below works on this
        // same array.
        val input = withContext(Dispatchers.IO) {
            snapshot.file.readBytes()
        }
        val generated = when (id) {
            // Both ids convert the document to the canonical Office format of its family. The
            // target extension drives both the output file name and its MIME type.
            SmartActionId.MODERNIZE,
            SmartActionId.COMPATIBILITY -> {
                progress(38, context.getString(R.string.smart_runner_compatible_package))
                // canonicalTarget throws for any family other than WRITER, SHEET and SLIDES.
                val target = canonicalTarget(document.family)
                val result = HeadlessFormatConverter.convert(
                    context = this@SmartActionRunner.context,
                    bytes = input,
                    sourceName = snapshot.displayName,
                    target = target,
                )
                // outputName takes the base name of the converter's file name, appends the suffix
                // and replaces the extension with the target's, e.g. "Plan.odt" to DOCX with
                // suffix "-modern" gives "Plan-modern.docx".
                Generated(
                    bytes = result.bytes,
                    name = outputName(result.fileName, definition.suffix, target.extension),
                    mime = mimeType(target.extension),
                    resultSummary = context.getString(
                        R.string.smart_runner_canonical_copy,
                        target.extension.uppercase(Locale.ROOT),
                    ),
                )
            }

            // The PDF file name comes straight from the converter, without the action suffix.
            SmartActionId.EXPORT_PDF -> {
                progress(32, context.getString(R.string.smart_runner_rendering))
                val result = OfficeToPdfConverter.convert(
                    context,
                    input,
                    snapshot.displayName,
                )
                Generated(
                    bytes = result.bytes,
                    name = result.fileName,
                    mime = "application/pdf",
                    resultSummary = context.getString(R.string.smart_runner_pdf_created),
                )
            }

            // Builds a plain-text report from counts already gathered in the document context,
            // stored as an editable DOCX named after the source.
            SmartActionId.ACCESSIBILITY -> {
                progress(54, context.getString(R.string.smart_runner_building_report))
                val report = localReport(id, document)
                Generated(
                    bytes = reportDocx(definition.title.resolve(context), report),
                    name = outputName(snapshot.displayName, definition.suffix, "docx"),
                    mime = mimeType("docx"),
                    resultSummary = context.getString(R.string.smart_runner_review_report_created),
                )
            }

            SmartActionId.CLEAN_DATA,
            SmartActionId.CREATE_CHART,
            SmartActionId.OPTIMIZE_SLIDES,
            SmartActionId.ATS -> {
                // The same report-to-DOCX path as ACCESSIBILITY; localReport picks the report text
                // by id.
                progress(54, context.getString(R.string.smart_runner_building_report))
                val report = localReport(id, document)
                Generated(
                    bytes = reportDocx(definition.title.resolve(context), report),
                    name = outputName(snapshot.displayName, definition.suffix, "docx"),
                    mime = mimeType("docx"),
                    resultSummary = context.getString(R.string.smart_runner_review_report_created),
                )
            }

            // The table extractor receives the progress callback directly and reports its own
            // steps.
            SmartActionId.EXTRACT_TABLES -> {
                val workbook = LocalTableExtractor(this@SmartActionRunner.context)
                    .extract(document, snapshot, input, progress)
                // tableCount is raised to at least 1 for the summary, so a document with zero
                // counted tables still reports one exported table.
                Generated(
                    bytes = workbook,
                    name = outputName(snapshot.displayName, definition.suffix, "xlsx"),
                    mime = mimeType("xlsx"),
                    resultSummary = context.getString(
                        R.string.smart_runner_tables_exported,
                        document.tableCount.coerceAtLeast(1),
                    ),
                )
            }

            // Rewrites the package with its document property parts emptied. Name, extension and
            // MIME type follow the source.
            SmartActionId.SANITIZE -> {
                progress(45, context.getString(R.string.smart_runner_removing_properties))
                val result = sanitizeOoxml(input)
                Generated(
                    bytes = result.bytes,
                    name = outputName(snapshot.displayName, definition.suffix, snapshot.extension),
                    mime = snapshot.mimeType,
                    resultSummary = if (result.removedGroups.isEmpty()) {
                        context.getString(R.string.smart_runner_no_properties)
                    } else {
                        context.getString(R.string.smart_runner_properties_cleared, result.removedGroups.size)
                    },
                    resultDetails = result.removedGroups + context.getString(
                        R.string.smart_runner_properties_not_removed,
                    ),
                )
            }

            SmartActionId.COMPRESS -> {
                progress(45, context.getString(R.string.smart_runner_optimizing))
                // recompressZip throws for input that does not start with the zip signature.
                val result = recompressZip(input)
                // A result that is not strictly smaller fails as "already optimized". Equal sizes
                // therefore throw instead of saving an identical copy.
                check(result.outputBytes < result.originalBytes) {
                    context.getString(R.string.smart_runner_already_optimized)
                }
                val saved = result.originalBytes - result.outputBytes
                // Example: 1,000,000 bytes down to 800,000 saves 200,000, which gives 20.0. The
                // check above guarantees originalBytes is larger than outputBytes, so the divisor
                // is never zero.
                val percent = ((saved.toDouble() * 100.0) / result.originalBytes)
                Generated(
                    bytes = result.bytes,
                    name = outputName(snapshot.displayName, definition.suffix, snapshot.extension),
                    mime = snapshot.mimeType,
                    resultSummary = context.getString(R.string.smart_runner_size_reduced, percent),
                    resultDetails = listOf(
                        context.getString(R.string.smart_runner_before, formatBytes(result.originalBytes.toLong())),
                        context.getString(R.string.smart_runner_after, formatBytes(result.outputBytes.toLong())),
                        context.getString(R.string.smart_runner_saved, formatBytes(saved.toLong())),
                        context.getString(R.string.smart_runner_lossless),
                    ),
                )
            }

            SmartActionId.PROTECT -> {
                // A blank or whitespace-only password is rejected before the format check.
                require(config.password.isNotBlank()) { context.getString(R.string.smart_runner_password_required) }
                val extension = snapshot.extension.lowercase(Locale.ROOT)
                // Only these three extensions are accepted, compared in lower case, so "DOCX" also
                // passes.
                require(extension in setOf("docx", "xlsx", "pptx")) {
                    context.getString(R.string.smart_runner_password_format)
                }
                progress(42, context.getString(R.string.smart_runner_encrypting))
                Generated(
                    bytes = OfficeCrypto.protectOoxml(input, config.password),
                    name = outputName(snapshot.displayName, definition.suffix, snapshot.extension),
                    mime = snapshot.mimeType,
                    resultSummary = context.getString(R.string.smart_runner_encrypted_copy),
                )
            }

            // These actions only run inside the editor. Here they always throw with the action
            // title.
            SmartActionId.READ_ALOUD,
            SmartActionId.OUTLINE -> {
                error(context.getString(R.string.smart_runner_editor_only, definition.title.resolve(context)))
            }

            SmartActionId.TRANSLATE -> {
                // Writer documents saved as .docx go through the segment exchange with the remote
                // text service. Everything else uses the local translator, whose result decides
                // the output extension and MIME type.
                if (usesStructuredDocxAi(document, snapshot)) {
                    structuredDocxAi(
                        operation = DocumentTextOperation.TRANSLATE,
                        document = document,
                        snapshot = snapshot,
                        source = input,
                        config = config,
                        suffix = definition.suffix,
                        progress = progress,
                    )
                } else {
                    val result = LocalOfficeTranslator(this@SmartActionRunner.context)
                        .translate(document, snapshot, input, config, progress)
                    Generated(
                        bytes = result.bytes,
                        name = outputName(snapshot.displayName, definition.suffix, result.extension),
                        mime = mimeType(result.extension),
                        resultSummary = context.getString(
                            R.string.smart_runner_translated,
                            result.sourceLanguage,
                            result.targetLanguage,
                        ),
                    )
                }
            }

            SmartActionId.CHAT_DOCUMENT -> {
                error(context.getString(R.string.smart_runner_editor_only, definition.title.resolve(context)))
            }

            // The summary is produced remotely from extracted plain text and saved as a DOCX
            // report.
            SmartActionId.SUMMARY -> {
                aiOfficeSummary(
                    definition = definition,
                    document = document,
                    snapshot = snapshot,
                    source = input,
                    config = config,
                    progress = progress,
                    aiSummaryProgress = aiSummaryProgress,
                )
            }

            SmartActionId.PROOFREAD -> {
                // For .docx Writer documents this produces a review session with no output bytes.
                // Other documents get a provider-generated DOCX report through cloudReport.
                if (usesStructuredDocxAi(document, snapshot)) {
                    structuredDocxAi(
                        operation = DocumentTextOperation.SPELL_CHECK,
                        document = document,
                        snapshot = snapshot,
                        source = input,
                        config = config,
                        suffix = definition.suffix,
                        progress = progress,
                    )
                } else {
                    cloudReport(
                        definition = definition,
                        document = document,
                        config = config,
                        snapshot = snapshot,
                        progress = progress,
                    )
                }
            }
            SmartActionId.SPEAKER_NOTES -> {
                cloudReport(
                    definition = definition,
                    document = document,
                    config = config,
                    snapshot = snapshot,
                    progress = progress,
                )
            }

            else -> {
                // Every id not handled above fails here with a fixed message.
                error("${definition.title.resolve(context)} needs the dedicated PDF/image workflow and is not available in this editor yet.")
            }
        }
        // Only the spell-check branch of structuredDocxAi sets spellcheckReview. Such a result is
        // returned with an empty absolutePath and no file is written.
        val output = if (generated.spellcheckReview != null) {
            progress(
                88,
                context.getString(R.string.smart_runner_ui_opening_change_review),
            )
            SmartActionOutput(
                "",
                generated.name,
                generated.mime,
                id,
                generated.resultSummary,
                generated.resultDetails,
                spellingIssues = generated.spellingIssues,
                spellcheckReview = generated.spellcheckReview,
            )
        } else {
            progress(
                88,
                context.getString(R.string.smart_runner_ui_saving_the_new_file),
            )
            // All other results, including PDF, reports, sanitized, compressed and encrypted
            // copies, are written to disk here.
            persist(generated, id)
        }
        // Reached only when no branch and no write threw.
        progress(
            100,
            context.getString(R.string.smart_runner_ui_done),
        )
        return output
    }

    /**
     * Builds report text from counts precomputed in the document context; no file content is read
     * here. Ids without a case get an empty string, but run only calls this for the five ids
     * listed.
     */
    private fun localReport(
        id: SmartActionId,
        document: SmartDocumentContext,
    ): String = when (id) {
        SmartActionId.ATS -> buildAtsReport(document)
        // A fixed checklist of automatic and manual checks, followed by one evidence line with the
        // page and word counts.
        SmartActionId.ACCESSIBILITY -> buildString {
            appendLine(this@SmartActionRunner.context.getString(R.string.smart_report_accessibility_title))
            appendLine()
            appendLine(this@SmartActionRunner.context.getString(R.string.smart_report_checked_locally))
            appendLine(this@SmartActionRunner.context.getString(R.string.smart_report_accessibility_text_volume))
            appendLine(this@SmartActionRunner.context.getString(R.string.smart_report_accessibility_headings))
            appendLine(this@SmartActionRunner.context.getString(R.string.smart_report_accessibility_structure))
            appendLine()
            appendLine(this@SmartActionRunner.context.getString(R.string.smart_report_manual_review))
            appendLine(this@SmartActionRunner.context.getString(R.string.smart_report_accessibility_alt_text))
            appendLine(this@SmartActionRunner.context.getString(R.string.smart_report_accessibility_reading_order))
            appendLine(this@SmartActionRunner.context.getString(R.string.smart_report_accessibility_color_contrast))
            appendLine(this@SmartActionRunner.context.getString(R.string.smart_report_accessibility_links_tables))
            appendLine()
            appendLine(
                this@SmartActionRunner.context.getString(
                    R.string.smart_report_accessibility_evidence,
                    document.pageCount,
                    document.wordCount,
                )
            )
        }

        // Evidence lines carry the non-empty cell count and the repeated value count, followed by
        // recommended checks and the sheet, row and column counts.
        SmartActionId.CLEAN_DATA -> buildString {
            appendLine(this@SmartActionRunner.context.getString(R.string.smart_report_data_quality_title))
            appendLine()
            appendLine(this@SmartActionRunner.context.getString(R.string.smart_report_detected_evidence))
            appendLine(this@SmartActionRunner.context.getString(R.string.smart_report_non_empty_cells, document.nonEmptyCellCount))
            appendLine(this@SmartActionRunner.context.getString(R.string.smart_report_repeated_values, document.duplicateValueCount))
            appendLine()
            appendLine(this@SmartActionRunner.context.getString(R.string.smart_report_recommended_checks))
            appendLine(this@SmartActionRunner.context.getString(R.string.smart_report_check_repeated_values))
            appendLine(this@SmartActionRunner.context.getString(R.string.smart_report_check_blanks_formats))
            appendLine(this@SmartActionRunner.context.getString(R.string.smart_report_check_formulas_extremes))
            appendLine()
            appendLine(
                this@SmartActionRunner.context.getString(
                    R.string.smart_report_workbook_evidence,
                    document.sheetCount,
                    document.rowCount,
                    document.columnCount,
                )
            )
        }

        // Lists four chart types, then the size of the current selection in rows and columns.
        SmartActionId.CREATE_CHART -> buildString {
            appendLine(this@SmartActionRunner.context.getString(R.string.smart_report_chart_title))
            appendLine()
            appendLine(this@SmartActionRunner.context.getString(R.string.smart_report_chart_column))
            appendLine(this@SmartActionRunner.context.getString(R.string.smart_report_chart_line))
            appendLine(this@SmartActionRunner.context.getString(R.string.smart_report_chart_bar))
            appendLine(this@SmartActionRunner.context.getString(R.string.smart_report_chart_pie))
            appendLine()
            appendLine(
                this@SmartActionRunner.context.getString(
                    R.string.smart_report_selection_evidence,
                    document.selectedRowCount,
                    document.selectedColumnCount,
                )
            )
        }

        // A fixed slide checklist, followed by the slide count as evidence.
        SmartActionId.OPTIMIZE_SLIDES -> buildString {
            appendLine(this@SmartActionRunner.context.getString(R.string.smart_report_slides_title))
            appendLine()
            appendLine(this@SmartActionRunner.context.getString(R.string.smart_report_slides_one_message))
            appendLine(this@SmartActionRunner.context.getString(R.string.smart_report_slides_dense_text))
            appendLine(this@SmartActionRunner.context.getString(R.string.smart_report_slides_consistency))
            appendLine(this@SmartActionRunner.context.getString(R.string.smart_report_slides_images))
            appendLine(this@SmartActionRunner.context.getString(R.string.smart_report_slides_transitions))
            appendLine()
            appendLine(this@SmartActionRunner.context.getString(R.string.smart_report_deck_evidence, document.slideCount))
        }

        else -> ""
    }

    /**
     * Checks a lower-cased copy of the text sample for common resume sections, an email address
     * and a phone number. Each item is marked pass or review. A section passes when any of its
     * markers appears anywhere as a substring, and markers are listed in more than one language.
     * Only textSample is searched, so content outside the sample counts as missing.
     */
    private fun buildAtsReport(document: SmartDocumentContext): String {
        val text = document.textSample.lowercase(Locale.ROOT)
        val sections = listOf(
            this.context.getString(R.string.smart_report_ats_summary_objective) to listOf("summary", "objective", "profile", "mục tiêu", "tóm tắt"),
            this.context.getString(R.string.smart_report_ats_experience) to listOf("experience", "work history", "employment", "kinh nghiệm"),
            this.context.getString(R.string.smart_report_ats_education) to listOf("education", "academic", "học vấn", "giáo dục"),
            this.context.getString(R.string.smart_report_ats_skills) to listOf("skills", "competencies", "kỹ năng"),
        )
        val hasEmail = Pattern.compile("[\\w.+-]+@[\\w.-]+\\.[A-Za-z]{2,}").matcher(text).find()
        // Matches an optional plus sign, a digit, then at least seven more digits, spaces,
        // parentheses, dots or hyphens. For example, "12345678" and "+1 (234) 567" both match.
        val hasPhone = Pattern.compile("\\+?\\d[\\d\\s().-]{7,}").matcher(text).find()
        return buildString {
            appendLine(this@SmartActionRunner.context.getString(R.string.smart_report_ats_title))
            appendLine()
            appendLine(this@SmartActionRunner.context.getString(R.string.smart_report_local_findings))
            // One result line per section, in list order, each combining the pass/review word with
            // the section label.
            sections.forEach { (label, markers) ->
                val found = markers.any { text.contains(it) }
                appendLine(
                    this@SmartActionRunner.context.getString(
                        R.string.smart_report_ats_section_result,
                        this@SmartActionRunner.context.getString(
                            if (found) R.string.smart_report_pass
                            else R.string.smart_report_review,
                        ),
                        label,
                    )
                )
            }
            appendLine(
                this@SmartActionRunner.context.getString(
                    R.string.smart_report_ats_email_result,
                    this@SmartActionRunner.context.getString(
                        if (hasEmail) R.string.smart_report_pass
                        else R.string.smart_report_review,
                    ),
                )
            )
            appendLine(
                this@SmartActionRunner.context.getString(
                    R.string.smart_report_ats_phone_result,
                    this@SmartActionRunner.context.getString(
                        if (hasPhone) R.string.smart_report_pass
                        else R.string.smart_report_review,
                    ),
                )
            )
            appendLine()
            appendLine(this@SmartActionRunner.context.getString(R.string.smart_report_ats_selectable_text))
            appendLine(this@SmartActionRunner.context.getString(R.string.smart_report_ats_essential_content))
            appendLine(this@SmartActionRunner.context.getString(R.string.smart_report_ats_keyword_notice))
            appendLine()
            // The evidence line is appended and then terminated by the following appendLine, so
            // the report ends with a newline like the other reports.
            append(
                this@SmartActionRunner.context.getString(
                    R.string.smart_report_ats_evidence,
                    document.pageCount,
                    document.wordCount,
                )
            )
            appendLine()
        }
    }

    /**
     * Maps a document family to the Office format used for compatibility copies. Any other family
     * throws with the family named in the message.
     */
    private fun canonicalTarget(family: SmartDocumentFamily): ConversionTarget = when (family) {
        SmartDocumentFamily.WRITER -> ConversionTarget.DOCX
        SmartDocumentFamily.SHEET -> ConversionTarget.XLSX
        SmartDocumentFamily.SLIDES -> ConversionTarget.PPTX
        else -> error(context.getString(R.string.smart_runner_no_office_target, family))
    }

    /**
     * Generates a report through the configured AI provider. The policy check runs first, so a
     * disallowed action fails before a provider is looked up. A missing provider throws. The
     * answer's title and content become an editable DOCX named after the source.
     */
    private suspend fun cloudReport(
        definition: SmartActionDefinition,
        document: SmartDocumentContext,
        config: SmartActionConfig,
        snapshot: SmartDocumentSnapshot,
        progress: (Int, String) -> Unit,
    ): Generated {
        SmartAiPolicy.requireAllowed(definition)
        val provider = SmartAiProviderRegistry.provider
            ?: error(context.getString(R.string.smart_runner_ai_not_configured))
        progress(38, context.getString(R.string.smart_runner_analyzing))
        val answer = provider.generate(definition, document, config)
        progress(76, context.getString(R.string.smart_runner_editable_result))
        return Generated(
            bytes = reportDocx(answer.title, answer.content),
            name = outputName(snapshot.displayName, definition.suffix, "docx"),
            mime = mimeType("docx"),
            resultSummary = context.getString(R.string.smart_runner_review_result_created),
        )
    }

    /**
     * True only for Writer documents whose extension, after trimming and dropping a leading dot,
     * equals "docx" ignoring case, e.g. " .DOCX" is accepted and "doc" is not.
     */
    private fun usesStructuredDocxAi(
        document: SmartDocumentContext,
        snapshot: SmartDocumentSnapshot,
    ): Boolean = document.family == SmartDocumentFamily.WRITER &&
        snapshot.extension.trim().removePrefix(".").equals("docx", ignoreCase = true)

    /**
     * Handles DOCX translation and spell check through the document text exchange. Both language
     * codes are resolved before any request. Spell check stops after analysis and returns a review
     * session with empty bytes. Translation rewrites the document and returns the new DOCX bytes
     * with segment counts.
     */
    private suspend fun structuredDocxAi(
        operation: DocumentTextOperation,
        document: SmartDocumentContext,
        snapshot: SmartDocumentSnapshot,
        source: ByteArray,
        config: SmartActionConfig,
        suffix: String,
        progress: (Int, String) -> Unit,
    ): Generated {
        // Uses the configured language if the operation's catalog resolves it, then the detected
        // language, then "en".
        val sourceLanguage = resolveAiOfficeSourceLanguage(
            configuredLanguage = config.sourceLanguage,
            detectedLanguage = document.detectedLanguage,
            operation = operation,
        )
        // Only translation needs a target. An unsupported target throws before any text is sent.
        // Spell check passes an empty string.
        val targetLanguage = if (operation == DocumentTextOperation.TRANSLATE) {
            AiOfficeLanguageCatalog.resolveTranslationCode(config.language)
                ?: error(
                    this@SmartActionRunner.context.getString(
                        R.string.smart_translate_unsupported_target,
                        config.language,
                    ),
                )
        } else {
            ""
        }
        progress(
            18,
            this@SmartActionRunner.context.getString(
                R.string.smart_runner_ui_reading_the_entire_document,
            ),
        )
        // Spell check only analyses the document. The source bytes are left untouched, and the
        // issues go into a session that run returns without saving a file.
        if (operation == DocumentTextOperation.SPELL_CHECK) {
            val analysis = DocxAiExchangeDemo(
                context = this@SmartActionRunner.context,
                client = documentTextClient,
            ).analyzeSpellcheckBytes(
                source = source,
                fileName = snapshot.displayName,
                sourceLanguage = sourceLanguage,
                pageRange = config.pageRange,
                onStage = { stage -> reportExchangeStage(this@SmartActionRunner, progress, stage) },
            )
            // The session keeps the snapshot path, the server document id, its revision and the
            // issue list together with the output name, tying the review to this exact analysis.
            val session = SpellcheckReviewSession(
                sourceSnapshotPath = snapshot.file.absolutePath,
                sourceDocumentId = analysis.documentId,
                sourceDisplayName = snapshot.displayName,
                outputName = outputName(snapshot.displayName, suffix, "docx"),
                revision = analysis.revision,
                segmentCount = analysis.segmentCount,
                server = analysis.server,
                issues = analysis.issues,
            )
            // The summary counts all issues and, separately, the issues that offer at least one
            // choice. For example, 5 issues of which 3 have choices gives counts 5 and 3.
            return Generated(
                bytes = ByteArray(0),
                name = session.outputName,
                mime = mimeType("docx"),
                resultSummary = this@SmartActionRunner.context.getString(
                    R.string.smart_runner_ui_ai_office_found_spelling_issue_s_can_be,
                    analysis.issues.size,
                    analysis.issues.count { it.choices.isNotEmpty() },
                ),
                resultDetails = listOf(
                    this@SmartActionRunner.context.getString(
                        R.string.smart_runner_ui_checked_text_segment_s,
                        analysis.segmentCount,
                    ),
                    this@SmartActionRunner.context.getString(
                        R.string.smart_runner_ui_the_source_document_remains_unchanged_until_you_finish,
                    ),
                ),
                spellingIssues = analysis.issues.map { issue ->
                    SmartSpellingIssue(
                        original = issue.original,
                        replacement = issue.replacement,
                        message = issue.message,
                        suggestions = issue.suggestions,
                        context = issue.context,
                        type = issue.type,
                        rule = issue.rule,
                    )
                },
                spellcheckReview = session,
            )
        }
        // The translation path. Stage callbacks are turned into progress values by
        // operationStageProgress, from 34 up to 84.
        val result = DocxAiExchangeDemo(
            context = this@SmartActionRunner.context,
            client = documentTextClient,
        ).processBytes(
            source = source,
            fileName = snapshot.displayName,
            operation = operation,
            sourceLanguage = sourceLanguage,
            targetLanguage = targetLanguage,
            pageRange = config.pageRange,
            onStage = { stage ->
                operationStageProgress(operation, progress, stage)
            },
        )
        val baseDetails = if (operation == DocumentTextOperation.SPELL_CHECK) {
            listOf(
                this@SmartActionRunner.context.getString(
                    R.string.smart_runner_ui_checked_text_segment_s,
                    result.segmentCount,
                ),
                this@SmartActionRunner.context.getString(
                    R.string.smart_runner_ui_the_source_document_was_not_modified,
                ),
            )
        } else {
            // Translation details list the segment count, the validation note and the server name.
            // A blank server name falls back to a fixed label.
            listOf(
                this@SmartActionRunner.context.getString(
                    R.string.smart_runner_ui_request_segments_serialized,
                    result.segmentCount,
                ),
                this@SmartActionRunner.context.getString(
                    R.string.smart_runner_ui_response_validated,
                ),
                this@SmartActionRunner.context.getString(
                    R.string.smart_runner_ui_server,
                    result.server.ifBlank { "AI Office" },
                ),
            )
        }
        // Spell check lists up to five distinct corrections (case-insensitive) as examples.
        val details = if (operation == DocumentTextOperation.SPELL_CHECK) {
            baseDetails + result.spellingIssues
                .distinctBy { it.original.lowercase(Locale.ROOT) to it.replacement.lowercase(Locale.ROOT) }
                .take(5)
                .map { "${it.original} \u2192 ${it.replacement}" }
        } else {
            baseDetails
        }
        // The DOCX name reuses the source base name with the action suffix. The returned record
        // carries no spellcheckReview, so run persists it.
        return Generated(
            bytes = result.outputBytes,
            name = outputName(snapshot.displayName, suffix, "docx"),
            mime = mimeType("docx"),
            resultSummary = when (operation) {
                DocumentTextOperation.TRANSLATE -> this@SmartActionRunner.context.getString(
                    R.string.smart_runner_ui_ai_office_translated_segments,
                    result.changedSegmentCount,
                    result.segmentCount,
                    sourceLanguage,
                    targetLanguage,
                )
                DocumentTextOperation.SPELL_CHECK -> this@SmartActionRunner.context.getString(
                    R.string.smart_runner_ui_ai_office_found_spelling_issue_s_and_corrected,
                    result.spellingIssues.size,
                    result.spellingIssues.count {
                        it.replacement.isNotBlank() && it.replacement != it.original
                    },
                )
            },
            resultDetails = details,
            spellingIssues = result.spellingIssues.map { issue ->
                SmartSpellingIssue(
                    original = issue.original,
                    replacement = issue.replacement,
                    message = issue.message,
                    suggestions = issue.suggestions,
                    context = issue.context,
                    type = issue.type,
                    rule = issue.rule,
                )
            },
        )
    }

    /**
     * Progress for the spell-check analysis stages, reached through reportExchangeStage. The last
     * two stages report nothing, so progress stays at 78 until run moves to 88.
     */
    private fun structuredDocxAiStageProgress(
        progress: (Int, String) -> Unit,
        stage: DocxAiExchangeStage,
    ) {
        when (stage) {
            DocxAiExchangeStage.TEXT_EXTRACTED -> progress(
                34,
                this@SmartActionRunner.context.getString(
                    R.string.smart_runner_ui_preparing_document_text_segments,
                ),
            )
            DocxAiExchangeStage.REQUEST_STARTED -> progress(
                46,
                this@SmartActionRunner.context.getString(
                    R.string.smart_runner_ui_sending_text_to_ai_office,
                ),
            )
            DocxAiExchangeStage.RESPONSE_VALIDATED -> progress(
                78,
                this@SmartActionRunner.context.getString(
                    R.string.smart_runner_ui_mapping_suggestions_back_to_the_document,
                ),
            )
            DocxAiExchangeStage.REPLACEMENTS_APPLIED,
            DocxAiExchangeStage.OUTPUT_VERIFIED -> Unit
        }
    }

    /**
     * Maps exchange stages to rising progress values 34, 46, 68, 78 and 84, all below the 88 that
     * run reports next. The message for the last two stages depends on whether the operation
     * translates or corrects.
     */
    internal fun operationStageProgress(
        operation: DocumentTextOperation,
        progress: (Int, String) -> Unit,
        stage: DocxAiExchangeStage,
    ) {
        when (stage) {
            DocxAiExchangeStage.TEXT_EXTRACTED -> progress(
                34,
                context.getString(R.string.smart_runner_ui_preparing_document_text_segments),
            )
            DocxAiExchangeStage.REQUEST_STARTED -> progress(
                46,
                context.getString(R.string.smart_runner_ui_sending_text_to_ai_office),
            )
            DocxAiExchangeStage.RESPONSE_VALIDATED -> progress(
                68,
                context.getString(R.string.smart_runner_ui_checking_the_ai_office_response),
            )
            DocxAiExchangeStage.REPLACEMENTS_APPLIED -> progress(
                78,
                context.getString(
                    if (operation == DocumentTextOperation.TRANSLATE) {
                        R.string.smart_runner_ui_applying_translated_text
                    } else {
                        R.string.smart_runner_ui_applying_spelling_corrections
                    },
                ),
            )
            DocxAiExchangeStage.OUTPUT_VERIFIED -> progress(
                84,
                context.getString(
                    if (operation == DocumentTextOperation.TRANSLATE) {
                        R.string.smart_runner_ui_verifying_translated_copy
                    } else {
                        R.string.smart_runner_ui_verifying_corrected_copy
                    },
                ),
            )
        }
    }

    /**
     * Extracts plain text, checks its size, derives a scoped document id, then streams the summary
     * while mapping server updates onto progress between 32 and 74. The returned summary text is
     * used both as the DOCX body and as inline content.
     */
    private suspend fun aiOfficeSummary(
        definition: SmartActionDefinition,
        document: SmartDocumentContext,
        snapshot: SmartDocumentSnapshot,
        source: ByteArray,
        config: SmartActionConfig,
        progress: (Int, String) -> Unit,
        aiSummaryProgress: (AiOfficeSummaryUpdate) -> Unit,
    ): Generated {
        progress(
            20,
            context.getString(R.string.smart_runner_ui_extracting_plain_text_from_the_document),
        )
        val text = extractSummaryText(
            document = document,
            snapshot = snapshot,
            source = source,
            pageRange = config.pageRange,
        )
        // Oversized text is rejected here, before any request is made.
        AiTextLimitPolicy.requireWithinLimit(text)
        // The scoped id is built from the SHA-256 of the source bytes together with the page range
        // and the extracted text.
        val documentId = DocumentChatContentStore.scopedLocalDocumentId(
            localDocumentId = ExchangeHash.sha256(source),
            range = config.pageRange,
            text = text,
        )
        // stage starts at 30 while the first visible progress is 32. The Started update lifts it
        // to 34, and later updates only move it through maxOf, additive steps and caps.
        var stage = 30
        progress(
            32,
            context.getString(
                R.string.smart_runner_ui_sending_document_text_to_ai_office,
            ),
        )
        val summary = AiFeatureAnalytics.trackApiCall(
            name = AiFeatureName.SUMMARIZE,
            type = AiFeatureFileType.DOCX,
        ) {
            aiOfficeRepository.summarize(
                localDocumentId = documentId,
                documentText = text,
            ) { update ->
                aiSummaryProgress(update)
                when (update) {
                    AiOfficeSummaryUpdate.Started -> {
                        // maxOf keeps a late Started update from lowering progress already
                        // reported.
                        stage = maxOf(stage, 34)
                        progress(
                            stage,
                            context.getString(
                                R.string.smart_runner_ui_ai_office_is_preparing_the_summary,
                            ),
                        )
                    }
                    is AiOfficeSummaryUpdate.Queued -> {
                        // Each queued poll adds 4, capped at 66, e.g. 34, 38, 42 and so on until
                        // 66.
                        stage = (stage + 4).coerceAtMost(66)
                        progress(
                            stage,
                            context.getString(
                                R.string.smart_runner_ui_ai_office_is_waiting_to_process_the_document,
                            ),
                        )
                    }
                    is AiOfficeSummaryUpdate.Status -> {
                        // summaryStatusProgress clamps the result to 36..74, so a status update
                        // never exceeds the Completed value.
                        stage = summaryStatusProgress(stage, update.serverStep)
                        progress(
                            stage,
                            context.getString(
                                R.string.smart_runner_ui_ai_office_is_processing_the_document,
                            ),
                        )
                    }
                    is AiOfficeSummaryUpdate.Completed -> {
                        // Completed sets progress to at least 74 and keeps a higher value if one
                        // was already reached.
                        stage = maxOf(stage, 74)
                        progress(
                            stage,
                            context.getString(
                                R.string.smart_runner_ui_the_summary_is_ready_preparing_an_editable_file,
                            ),
                        )
                    }
                    is AiOfficeSummaryUpdate.PollingFailed ->
                        Unit
                }
            }
        }
        progress(
            78,
            context.getString(R.string.smart_runner_ui_creating_an_editable_summary_file),
        )
        // The DOCX is built from the action title and the summary text. serverDocumentId keeps the
        // id returned by the summary call.
        return Generated(
            bytes = reportDocx(definition.title.resolve(context), summary.summary),
            name = outputName(snapshot.displayName, definition.suffix, "docx"),
            mime = mimeType("docx"),
            resultSummary = context.getString(
                R.string.smart_runner_ui_ai_office_created_a_summary_and_prepared_this,
            ),
            resultDetails = listOf(
                context.getString(
                    R.string.smart_runner_ui_an_editable_docx_summary_was_created,
                ),
                context.getString(
                    R.string.smart_runner_ui_document_chat_can_now_reference_the_saved_ai,
                ),
            ),
            inlineContent = summary.summary,
            serverDocumentId = summary.documentId,
        )
    }

    /**
     * Runs on the IO dispatcher. The extractor's text is narrowed to the page range, where a null
     * range is passed through to selectedText. Blank text throws IllegalArgumentException with a
     * localized message.
     */
    private suspend fun extractSummaryText(
        document: SmartDocumentContext,
        snapshot: SmartDocumentSnapshot,
        source: ByteArray,
        pageRange: AiPageRange?,
    ): String = withContext(Dispatchers.IO) {
        val text = DocumentPageTextExtractor
            .extract(context.applicationContext, document, snapshot, source)
            .selectedText(pageRange)
        require(text.isNotBlank()) {
            context.getString(
                R.string.smart_runner_ui_no_extractable_document_text,
            )
        }
        text
    }

    /**
     * Adds a step size that depends on the server step, then clamps the result to 36..74. For
     * example, 30 with QUEUED gives 32, which is raised to 36. 70 with AI_PROCESSING gives 76,
     * which is capped at 74.
     */
    private fun summaryStatusProgress(
        current: Int,
        serverStep: AiOfficeSummaryServerStep,
    ): Int = when (serverStep) {
        AiOfficeSummaryServerStep.QUEUED -> current + 2
        AiOfficeSummaryServerStep.READING_DOCUMENT -> current + 4
        AiOfficeSummaryServerStep.AI_PROCESSING -> current + 6
        AiOfficeSummaryServerStep.FINALIZING_SUMMARY -> current + 6
        AiOfficeSummaryServerStep.UNKNOWN -> current + 1
    }.coerceIn(36, 74)

    /**
     * Builds a one-block DOCX: an empty editor session receives a single text insert at the
     * default position and is then exported. The session is closed in finally, whether the export
     * succeeds or throws.
     */
    private suspend fun reportDocx(title: String, body: String): ByteArray {
        val session = EditorSession.createEmpty(context)
        try {
            // Title and body are trimmed and joined by a blank line, then cut to MAX_REPORT_CHARS
            // characters. For example, " Report " and "x" become "Report\n\nx".
            val text = (title.trim() + "\n\n" + body.trim()).take(MAX_REPORT_CHARS)
            val batch = OpBatch()
            batch.insertText(DocPosition(), text)
            val applied = session.apply(batch)
            // An empty applied list, or a first entry of 0, counts as a failed insert and throws
            // before the export.
            check(applied.isNotEmpty() && applied[0] != 0) {
                context.getString(R.string.smart_runner_report_failed)
            }
            return session.exportDocx()
        } finally {
            session.close()
        }
    }

    /**
     * Rewrites the zip entry by entry at compression level 9. The three document property parts
     * are replaced by minimal XML, and all other entries are copied unchanged. One removed-group
     * label is recorded per matching part, in archive order. Input without the zip signature
     * throws.
     */
    private fun sanitizeOoxml(source: ByteArray): SanitizeResult {
        require(isZip(source)) { context.getString(R.string.smart_runner_sanitize_zip_only) }
        val output = ByteArrayOutputStream(source.size)
        val removedGroups = ArrayList<String>(3)
        ZipInputStream(ByteArrayInputStream(source)).use { zipIn ->
            ZipOutputStream(output).use { zipOut ->
                zipOut.setLevel(9)
                var entry = zipIn.nextEntry
                while (entry != null) {
                    val name = entry.name
                    // Document property parts are replaced by empty skeletons.
                    val replacement = when (name) {
                        "docProps/core.xml" -> {
                            removedGroups.add(context.getString(R.string.smart_sanitize_core_properties))
                            MINIMAL_CORE.toByteArray(Charsets.UTF_8)
                        }
                        "docProps/app.xml" -> {
                            removedGroups.add(context.getString(R.string.smart_sanitize_application_properties))
                            MINIMAL_APP.toByteArray(Charsets.UTF_8)
                        }
                        "docProps/custom.xml" -> {
                            removedGroups.add(context.getString(R.string.smart_sanitize_custom_properties))
                            EMPTY_CUSTOM.toByteArray(Charsets.UTF_8)
                        }
                        else -> null
                    }
                    // A fresh entry carries only the name, so the source entry's other metadata is
                    // not copied. Setting time to 0 also drops each entry's timestamp.
                    val copy = ZipEntry(name)
                    copy.time = 0L
                    zipOut.putNextEntry(copy)
                    // Directory entries are written with no data. Replacements are only written
                    // for file entries.
                    if (!entry.isDirectory) {
                        if (replacement != null) {
                            zipOut.write(replacement)
                        } else {
                            zipIn.copyTo(zipOut, 8192)
                        }
                    }
                    zipOut.closeEntry()
                    entry = zipIn.nextEntry
                }
            }
        }
        return SanitizeResult(output.toByteArray(), removedGroups.toList())
    }

    /**
     * Re-deflates every entry at compression level 9, keeping names and timestamps. Both sizes are
     * returned so run can require a strictly smaller result.
     */
    private fun recompressZip(source: ByteArray): CompressionResult {
        require(isZip(source)) { context.getString(R.string.smart_runner_compress_zip_only) }
        val output = ByteArrayOutputStream(source.size)
        ZipInputStream(ByteArrayInputStream(source)).use { zipIn ->
            ZipOutputStream(output).use { zipOut ->
                zipOut.setLevel(9)
                var entry = zipIn.nextEntry
                while (entry != null) {
                    // Only the name and time are carried over. Sizes and the compressed form are
                    // recomputed by ZipOutputStream.
                    val copy = ZipEntry(entry.name)
                    copy.time = entry.time
                    zipOut.putNextEntry(copy)
                    if (!entry.isDirectory) {
                        zipIn.copyTo(zipOut, 8192)
                    }
                    zipOut.closeEntry()
                    entry = zipIn.nextEntry
                }
            }
        }
        val bytes = output.toByteArray()
        return CompressionResult(bytes, source.size, bytes.size)
    }

    // Local file header signature "PK\u0003\u0004".
    private fun isZip(bytes: ByteArray): Boolean =
        bytes.size >= 4 &&
            bytes[0] == 0x50.toByte() &&
            bytes[1] == 0x4B.toByte() &&
            bytes[2] == 0x03.toByte() &&
            bytes[3] == 0x04.toByte()

    /**
     * Formats sizes in binary units with ROOT locale. For example, 1023 gives "1023 B", 1536 gives
     * "2 KB" and 1,572,864 gives "1.5 MB".
     */
    private fun formatBytes(value: Long): String = when {
        value >= 1_048_576L -> String.format(Locale.ROOT, "%.1f MB", value / 1_048_576.0)
        value >= 1024L -> String.format(Locale.ROOT, "%.0f KB", value / 1024.0)
        else -> "$value B"
    }

    /**
     * The extension is lower-cased before lookup. Unknown extensions fall back to
     * application/octet-stream.
     */
    private fun mimeType(extension: String): String = when (extension.lowercase(Locale.ROOT)) {
        "odp" -> "application/vnd.oasis.opendocument.presentation"
        "ods" -> "application/vnd.oasis.opendocument.spreadsheet"
        "odt" -> "application/vnd.oasis.opendocument.text"
        "pdf" -> "application/pdf"
        "docx" -> "application/vnd.openxmlformats-officedocument.wordprocessingml.document"
        "hwpx" -> "application/hwp+zip"
        "pptx" -> "application/vnd.openxmlformats-officedocument.presentationml.presentation"
        "xlsx" -> "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet"
        else -> "application/octet-stream"
    }

    /**
     * Drops any path and the last extension from the source name, then adds the suffix and the
     * extension without its leading dot. For example, "dir/Report.v2.docx" with "-clean" and
     * ".docx" gives "Report.v2-clean.docx". A blank base name becomes "document".
     */
    private fun outputName(sourceName: String, suffix: String, extension: String): String {
        val baseName = sourceName.substringAfterLast('/').substringAfterLast('\\').substringBeforeLast('.')
        return (if (baseName.isBlank()) "document" else baseName) + suffix + "." + extension.removePrefix(".")
    }

    /**
     * Strips any path, replaces the characters \ / : * ? " < > | with underscores and uses a
     * default name if nothing is left. When the name is taken, numbered variants "name (2).ext"
     * through "name (9999).ext" are tried, and after that a millisecond timestamp is appended.
     */
    private fun collisionSafeFile(directory: File, requestedName: String): File {
        val fileName = requestedName.substringAfterLast('/').substringAfterLast('\\')
        var safeName = Pattern.compile("[\\\\/:*?\"<>|]").matcher(fileName).replaceAll("_")
        if (safeName.isBlank()) {
            safeName = "smart-action-result"
        }
        val candidate = File(directory, safeName)
        if (!candidate.exists()) {
            return candidate
        }
        // For a name without a dot, the base name is the whole name and the extension is empty, so
        // "notes" becomes "notes (2)".
        val baseName = safeName.substringBeforeLast('.')
        val extension = safeName.substringAfterLast('.', "")
        val dottedExtension = if (extension.isBlank()) "" else ".$extension"
        for (index in 2 until 10000) {
            val next = File(directory, "$baseName ($index)$dottedExtension")
            if (!next.exists()) {
                return next
            }
        }
        return File(directory, "$baseName-${System.currentTimeMillis()}$dottedExtension")
    }

    /**
     * The sanitized zip bytes plus one label per property part that was replaced.
     */
    private data class SanitizeResult(
        val bytes: ByteArray,
        val removedGroups: List<String>,
    )

    /**
     * originalBytes and outputBytes are the source and rewritten array sizes, which run compares
     * and reports.
     */
    private data class CompressionResult(
        val bytes: ByteArray,
        val originalBytes: Int,
        val outputBytes: Int,
    )

    companion object {
        /**
         * Forwards a stage to structuredDocxAiStageProgress and returns its Unit result typed as
         * Any.
         */
        @JvmStatic
        fun reportExchangeStage(runner: SmartActionRunner, progress: (Int, String) -> Unit, stage: DocxAiExchangeStage): Any =
            runner.structuredDocxAiStageProgress(progress, stage)

        /** The default progress callback of [run]: a step that nobody watches is dropped. */
        fun reportStatus(stage: Int, message: String) = Unit

        /**
         * Character limit applied to the combined title and body in reportDocx.
         */
        const val MAX_REPORT_CHARS = 250000
        /**
         * The minimal replacement parts written by sanitizeOoxml: each declares its root element
         * and namespaces with no child elements, so no property values remain.
         */
        const val MINIMAL_CORE = "<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?><cp:coreProperties xmlns:cp=\"http://schemas.openxmlformats.org/package/2006/metadata/core-properties\" xmlns:dc=\"http://purl.org/dc/elements/1.1/\" xmlns:dcterms=\"http://purl.org/dc/terms/\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\"/>"
        const val MINIMAL_APP = "<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?><Properties xmlns=\"http://schemas.openxmlformats.org/officeDocument/2006/extended-properties\"/>"
        const val EMPTY_CUSTOM = "<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?><Properties xmlns=\"http://schemas.openxmlformats.org/officeDocument/2006/custom-properties\" xmlns:vt=\"http://schemas.openxmlformats.org/officeDocument/2006/docPropsVTypes\"/>"
    }
}
