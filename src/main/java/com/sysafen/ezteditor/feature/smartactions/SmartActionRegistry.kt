/*
 * Keeps a fixed catalogue of smart actions and answers lookups against it. Each row in the
 * catalogue is built by the item helper, which turns resource ids and policy enums into a
 * SmartActionDefinition. The finished list feeds an id index for get, and a family filter for
 * supported. Whether an action can run is decided separately: availability hands the definition
 * and document context to SmartActionEligibility. Property initializers run top to bottom, so the
 * family sets must come before the list, and the list before the index.
 */
package com.sysafen.ezteditor.feature.smartactions

import com.sysafen.ezteditor.core.ui.WebPrototypeIcon

/**
 * As a Kotlin object, the registry is a single instance whose properties are built once, on first
 * access, and then shared by every caller.
 */
object SmartActionRegistry {
    /**
     * Single-family sets that the combined sets below and the catalogue rows reuse, so each row
     * names its families by set union instead of listing enum values.
     */
    private val writer = setOf(SmartDocumentFamily.WRITER)
    private val sheet = setOf(SmartDocumentFamily.SHEET)
    private val slides = setOf(SmartDocumentFamily.SLIDES)
    private val pdf = setOf(SmartDocumentFamily.PDF)
    private val image = setOf(SmartDocumentFamily.IMAGE)
    /**
     * The union of the three editable families; SUMMARY, CHAT_DOCUMENT and COMPRESS extend it with
     * the PDF set.
     */
    private val office = writer + sheet + slides
    /**
     * Covers office and PDF but not IMAGE, so an image document only gets actions whose row names
     * the image set explicitly.
     */
    private val allDocs = office + pdf

    /**
     * Wraps the title, description and benefit resource ids in SmartCopy and maps output to
     * outputPolicy and families to supportedFamilies. The last argument is passed straight into
     * estimatedSeconds. The rows call this positionally, and the three text ids are all Int.
     * Swapping any two of them would still compile and would only show up as wrong text on screen.
     */
    private fun item(
        id: SmartActionId,
        category: SmartCategory,
        title: Int,
        description: Int,
        benefit: Int,
        capability: SmartCapability,
        risk: SmartRisk,
        output: SmartOutputPolicy,
        families: Set<SmartDocumentFamily>,
        suffix: String,
        icon: WebPrototypeIcon,
        prototypeOrder: Int,
    ) = SmartActionDefinition(
        id = id,
        category = category,
        title = SmartCopy(title),
        description = SmartCopy(description),
        benefit = SmartCopy(benefit),
        capability = capability,
        risk = risk,
        outputPolicy = output,
        supportedFamilies = families,
        suffix = suffix,
        icon = icon,
        estimatedSeconds = prototypeOrder,
    )

    /**
     * Declaration order here is the order supported returns, because filter keeps list order. Each
     * row's families set is the only thing that decides which document types list it. For a PDF
     * context, the rows that match are SUMMARY, CHAT_DOCUMENT, OCR, EXTRACT_TABLES,
     * SEARCHABLE_PDF, COMPRESS, FILL_FORM, SIGN and ATS. For an IMAGE context, only OCR and
     * CROP_IMAGE match.
     */
    val all = listOf(
        item(SmartActionId.READ_ALOUD, SmartCategory.READING, R.string.smart_action_read_aloud_title, R.string.smart_action_read_aloud_description, R.string.smart_action_read_aloud_benefit, SmartCapability.LOCAL, SmartRisk.LOW, SmartOutputPolicy.SESSION, writer, "", WebPrototypeIcon.VOLUME, 4),
        item(SmartActionId.TRANSLATE, SmartCategory.AI_CONTENT, R.string.smart_action_translate_title, R.string.smart_action_translate_description, R.string.smart_action_translate_benefit, SmartCapability.HYBRID, SmartRisk.REVIEW, SmartOutputPolicy.NEW_FILE, office, "_translated", WebPrototypeIcon.TRANSLATE, 24),
        item(SmartActionId.SUMMARY, SmartCategory.AI_CONTENT, R.string.smart_action_summary_title, R.string.smart_action_summary_description, R.string.smart_action_summary_benefit, SmartCapability.CLOUD, SmartRisk.LOW, SmartOutputPolicy.REPORT, allDocs, "_summary", WebPrototypeIcon.SUMMARY, 18),
        item(SmartActionId.CHAT_DOCUMENT, SmartCategory.AI_CONTENT, R.string.smart_action_chat_document_title, R.string.smart_action_chat_document_description, R.string.smart_action_chat_document_benefit, SmartCapability.CLOUD, SmartRisk.LOW, SmartOutputPolicy.SESSION, allDocs, "", WebPrototypeIcon.SPARK, 12),
        item(SmartActionId.OUTLINE, SmartCategory.AI_CONTENT, R.string.smart_action_outline_title, R.string.smart_action_outline_description, R.string.smart_action_outline_benefit, SmartCapability.LOCAL, SmartRisk.LOW, SmartOutputPolicy.IN_PLACE_OPTIONAL, writer + slides, "_outline", WebPrototypeIcon.SUMMARY, 16),
        item(SmartActionId.PROOFREAD, SmartCategory.AI_CONTENT, R.string.smart_action_proofread_title, R.string.smart_action_proofread_description, R.string.smart_action_proofread_benefit, SmartCapability.CLOUD, SmartRisk.REVIEW, SmartOutputPolicy.COPY, writer + slides, "_spellchecked", WebPrototypeIcon.PROOF, 22),
        item(SmartActionId.EXPORT_PDF, SmartCategory.CONVERT_EXPORT, R.string.smart_action_export_pdf_title, R.string.smart_action_export_pdf_description, R.string.smart_action_export_pdf_benefit, SmartCapability.LOCAL, SmartRisk.LOW, SmartOutputPolicy.NEW_FILE, office, "", WebPrototypeIcon.FILE, 8),
        item(SmartActionId.OCR, SmartCategory.SCAN_EXTRACT, R.string.smart_action_ocr_title, R.string.smart_action_ocr_description, R.string.smart_action_ocr_benefit, SmartCapability.LOCAL, SmartRisk.REVIEW, SmartOutputPolicy.NEW_FILE, pdf + image, "_ocr", WebPrototypeIcon.SCAN, 35),
        item(SmartActionId.EXTRACT_TABLES, SmartCategory.SCAN_EXTRACT, R.string.smart_action_extract_tables_title, R.string.smart_action_extract_tables_description, R.string.smart_action_extract_tables_benefit, SmartCapability.LOCAL, SmartRisk.REVIEW, SmartOutputPolicy.NEW_FILE, writer + slides + pdf, "_tables", WebPrototypeIcon.TABLE, 38),
        item(SmartActionId.SEARCHABLE_PDF, SmartCategory.SCAN_EXTRACT, R.string.smart_action_searchable_pdf_title, R.string.smart_action_searchable_pdf_description, R.string.smart_action_searchable_pdf_benefit, SmartCapability.LOCAL, SmartRisk.LOW, SmartOutputPolicy.NEW_FILE, pdf, "_searchable", WebPrototypeIcon.SCAN, 45),
        item(SmartActionId.COMPRESS, SmartCategory.PDF_FORMS, R.string.smart_action_compress_title, R.string.smart_action_compress_description, R.string.smart_action_compress_benefit, SmartCapability.LOCAL, SmartRisk.REVIEW, SmartOutputPolicy.NEW_FILE, office + pdf, "_compressed", WebPrototypeIcon.COMPRESS, 28),
        item(SmartActionId.FILL_FORM, SmartCategory.PDF_FORMS, R.string.smart_action_fill_form_title, R.string.smart_action_fill_form_description, R.string.smart_action_fill_form_benefit, SmartCapability.LOCAL, SmartRisk.LOW, SmartOutputPolicy.COPY, pdf, "_filled", WebPrototypeIcon.FORM, 8),
        item(SmartActionId.SIGN, SmartCategory.PDF_FORMS, R.string.smart_action_sign_title, R.string.smart_action_sign_description, R.string.smart_action_sign_benefit, SmartCapability.LOCAL, SmartRisk.SENSITIVE, SmartOutputPolicy.COPY, pdf, "_signed", WebPrototypeIcon.SIGN, 10),
        item(SmartActionId.PROTECT, SmartCategory.SECURITY_SHARE, R.string.smart_action_protect_title, R.string.smart_action_protect_description, R.string.smart_action_protect_benefit, SmartCapability.LOCAL, SmartRisk.SENSITIVE, SmartOutputPolicy.COPY, office, "_protected", WebPrototypeIcon.LOCK, 8),
        item(SmartActionId.SANITIZE, SmartCategory.SECURITY_SHARE, R.string.smart_action_sanitize_title, R.string.smart_action_sanitize_description, R.string.smart_action_sanitize_benefit, SmartCapability.LOCAL, SmartRisk.REVIEW, SmartOutputPolicy.COPY, office, "_clean", WebPrototypeIcon.SHIELD, 12),
        item(SmartActionId.ACCESSIBILITY, SmartCategory.SECURITY_SHARE, R.string.smart_action_accessibility_title, R.string.smart_action_accessibility_description, R.string.smart_action_accessibility_benefit, SmartCapability.LOCAL, SmartRisk.LOW, SmartOutputPolicy.REPORT, office, "_accessibility", WebPrototypeIcon.ACCESS, 18),
        item(SmartActionId.ATS, SmartCategory.AI_CONTENT, R.string.smart_action_ats_title, R.string.smart_action_ats_description, R.string.smart_action_ats_benefit, SmartCapability.LOCAL, SmartRisk.REVIEW, SmartOutputPolicy.REPORT, writer + pdf, "_ats", WebPrototypeIcon.PROOF, 22),
        item(SmartActionId.MODERNIZE, SmartCategory.CONVERT_EXPORT, R.string.smart_action_modernize_title, R.string.smart_action_modernize_description, R.string.smart_action_modernize_benefit, SmartCapability.LOCAL, SmartRisk.LOW, SmartOutputPolicy.NEW_FILE, office, "_modern", WebPrototypeIcon.MODERN, 12),
        item(SmartActionId.COMPATIBILITY, SmartCategory.CONVERT_EXPORT, R.string.smart_action_compatibility_title, R.string.smart_action_compatibility_description, R.string.smart_action_compatibility_benefit, SmartCapability.LOCAL, SmartRisk.LOW, SmartOutputPolicy.NEW_FILE, office, "_compatible", WebPrototypeIcon.INFO, 12),
        item(SmartActionId.CLEAN_DATA, SmartCategory.DATA_PRESENTATION, R.string.smart_action_clean_data_title, R.string.smart_action_clean_data_description, R.string.smart_action_clean_data_benefit, SmartCapability.LOCAL, SmartRisk.REVIEW, SmartOutputPolicy.REPORT, sheet, "_cleaned", WebPrototypeIcon.PROOF, 25),
        item(SmartActionId.CREATE_CHART, SmartCategory.DATA_PRESENTATION, R.string.smart_action_create_chart_title, R.string.smart_action_create_chart_description, R.string.smart_action_create_chart_benefit, SmartCapability.LOCAL, SmartRisk.LOW, SmartOutputPolicy.REPORT, sheet, "_chart", WebPrototypeIcon.CHART, 14),
        item(SmartActionId.OPTIMIZE_SLIDES, SmartCategory.DATA_PRESENTATION, R.string.smart_action_optimize_slides_title, R.string.smart_action_optimize_slides_description, R.string.smart_action_optimize_slides_benefit, SmartCapability.LOCAL, SmartRisk.REVIEW, SmartOutputPolicy.REPORT, slides, "_optimized", WebPrototypeIcon.COMPRESS, 26),
        item(SmartActionId.SPEAKER_NOTES, SmartCategory.AI_CONTENT, R.string.smart_action_speaker_notes_title, R.string.smart_action_speaker_notes_description, R.string.smart_action_speaker_notes_benefit, SmartCapability.CLOUD, SmartRisk.REVIEW, SmartOutputPolicy.COPY, slides, "_notes", WebPrototypeIcon.SUMMARY, 28),
        item(SmartActionId.CROP_IMAGE, SmartCategory.DATA_PRESENTATION, R.string.smart_action_crop_image_title, R.string.smart_action_crop_image_description, R.string.smart_action_crop_image_benefit, SmartCapability.LOCAL, SmartRisk.REVIEW, SmartOutputPolicy.NEW_FILE, image, "_enhanced", WebPrototypeIcon.IMAGE, 10),
    )

    /**
     * This index must be declared after all, because object properties initialize in order and all
     * would still be null here otherwise. If two rows shared an id, associateBy would keep the
     * later row, and get would never return the earlier one.
     */
    private val byId = all.associateBy(SmartActionDefinition::id)

    /**
     * Delegates entirely to SmartActionEligibility.evaluate. The registry itself only decides
     * which actions are listed for a family, not whether one is currently usable.
     */
    fun availability(definition: SmartActionDefinition, context: SmartDocumentContext): SmartActionAvailability =
        SmartActionEligibility.evaluate(definition, context)

    /**
     * requireNotNull throws IllegalArgumentException when the id has no row in all. Every
     * SmartActionId meant to be looked up therefore needs a catalogue entry.
     */
    fun get(id: SmartActionId): SmartActionDefinition = requireNotNull(byId[id])

    /**
     * Matches only on the context's family, so the result can include actions that availability
     * later reports as not usable. A family that no row lists yields an empty list, not an error.
     */
    fun supported(context: SmartDocumentContext): List<SmartActionDefinition> =
        all.filter { action ->
            action.supportedFamilies.contains(context.family)
        }
}
