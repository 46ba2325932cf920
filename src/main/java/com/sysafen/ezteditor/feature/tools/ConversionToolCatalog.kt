/*
 * Holds the fixed list of conversion tools and answers lookups by id and text searches by
 * category. filter keeps tools in the chosen category and matches the trimmed, lowercased query as
 * a substring of searchableText. That text joins the stable id and the extensions, plus the
 * localized title and description when a Context is given. title, description and footer resolve
 * string resources through that Context.
 */
package com.sysafen.ezteditor.feature.tools

import android.content.Context
import com.sysafen.ezteditor.R

object ConversionToolCatalog {
    /**
     * Source extensions shared by OFFICE_PDF and BATCH, covering word-processor, spreadsheet,
     * presentation, Hancom and OpenDocument formats.
     */
    private val allOffice = setOf("doc", "docx", "txt", "xls", "xlsx", "csv", "ppt", "pptx", "hwp", "hwpx", "odt", "ods", "odp")
    /**
     * Each ConversionToolId appears exactly once here, and filter returns results in this list
     * order.
     */
    val tools = listOf(
        ConversionTool(ConversionToolId.PDF_DOCUMENT, R.string.tool_pdf_document_title, R.string.tool_pdf_document_description, R.string.tool_pdf_document_footer, setOf(ToolCategory.PDF, ToolCategory.OFFICE, ToolCategory.HANCOM, ToolCategory.ODF), setOf("pdf"), listOf("docx", "hwpx", "odt"), arrayOf("application/pdf"), isWide = true),
        ConversionTool(ConversionToolId.PDF_SHEET, R.string.tool_pdf_sheet_title, R.string.tool_pdf_sheet_description, R.string.tool_pdf_sheet_footer, setOf(ToolCategory.PDF, ToolCategory.OFFICE), setOf("pdf"), listOf("xlsx", "csv"), arrayOf("application/pdf"), isWide = true),
        ConversionTool(ConversionToolId.PDF_SLIDES, R.string.tool_pdf_slides_title, R.string.tool_pdf_slides_description, R.string.tool_pdf_slides_footer, setOf(ToolCategory.PDF, ToolCategory.OFFICE), setOf("pdf"), listOf("pptx"), arrayOf("application/pdf")),
        ConversionTool(ConversionToolId.OFFICE_PDF, R.string.tool_office_pdf_title, R.string.tool_office_pdf_description, R.string.tool_office_pdf_footer, setOf(ToolCategory.PDF, ToolCategory.OFFICE, ToolCategory.HANCOM, ToolCategory.ODF), allOffice, listOf("pdf"), MimeTypes.OFFICE),
        ConversionTool(ConversionToolId.HANCOM, R.string.tool_hancom_title, R.string.tool_hancom_description, R.string.tool_hancom_footer, setOf(ToolCategory.HANCOM, ToolCategory.OFFICE), setOf("hwp", "hwpx", "docx", "odt"), listOf("hwpx", "docx", "odt", "pdf"), MimeTypes.HANCOM_DOCUMENT),
        ConversionTool(ConversionToolId.ODF, R.string.tool_odf_title, R.string.tool_odf_description, R.string.tool_odf_footer, setOf(ToolCategory.ODF, ToolCategory.OFFICE), setOf("odt", "ods", "odp", "docx", "xlsx", "pptx"), listOf("docx", "xlsx", "pptx", "odt", "ods", "odp"), MimeTypes.OPEN_DOCUMENT_AND_OOXML),
        ConversionTool(ConversionToolId.LEGACY, R.string.tool_legacy_title, R.string.tool_legacy_description, R.string.tool_legacy_footer, setOf(ToolCategory.OFFICE), setOf("doc", "xls", "ppt"), listOf("docx", "xlsx", "pptx"), arrayOf("application/msword", "application/vnd.ms-excel", "application/vnd.ms-powerpoint", "application/octet-stream")),
        ConversionTool(ConversionToolId.SEARCHABLE, R.string.tool_searchable_title, R.string.tool_searchable_description, R.string.tool_searchable_footer, setOf(ToolCategory.PDF), setOf("pdf"), listOf("pdf"), arrayOf("application/pdf")),
        ConversionTool(ConversionToolId.BATCH, R.string.tool_batch_title, R.string.tool_batch_description, R.string.tool_batch_footer, setOf(ToolCategory.OFFICE, ToolCategory.HANCOM, ToolCategory.ODF), allOffice, listOf("pdf", "docx", "xlsx", "pptx", "hwpx", "odt", "ods", "odp"), MimeTypes.OFFICE, allowsMultiple = true, isWide = true),
    )

    /**
     * Every enum value has an entry in tools, so first finds a match for each id; an id missing
     * from the list would make it throw NoSuchElementException.
     */
    fun get(id: ConversionToolId): ConversionTool = tools.first { it.id == id }

    /**
     * Without a Context only the stable id and extensions are searched, e.g. query "hwp" under ALL
     * matches PDF_DOCUMENT (through its hwpx output), OFFICE_PDF and HANCOM. BATCH is left out of
     * every result, and a blank query keeps every tool in the category.
     */
    fun filter(query: String, category: ToolCategory): List<ConversionTool> {
        val normalizedQuery = query.trim().lowercase()
        return tools.filter { tool ->
            tool.id != ConversionToolId.BATCH &&
                (category == ToolCategory.ALL || category in tool.categories) &&
                (normalizedQuery.isEmpty() || searchableText(null, tool).contains(normalizedQuery))
        }
    }

    /**
     * Same rules as the other filter, but the localized title and description are searched too, so
     * more tools can match.
     */
    fun filter(context: Context, query: String, category: ToolCategory): List<ConversionTool> {
        val normalizedQuery = query.trim().lowercase()
        return tools.filter { tool ->
            tool.id != ConversionToolId.BATCH &&
                (category == ToolCategory.ALL || category in tool.categories) &&
                (normalizedQuery.isEmpty() || searchableText(context, tool).contains(normalizedQuery))
        }
    }

    /**
     * Fields are joined with single spaces, so a query can match across a boundary: for SEARCHABLE
     * without a Context the text is "searchable pdf pdf", which the query "pdf pdf" matches.
     */
    private fun searchableText(context: Context?, tool: ConversionTool): String {
        return buildString {
            context?.let {
                append(title(it, tool).lowercase())
                append(' ')
                append(description(it, tool).lowercase())
                append(' ')
            }
            // Stable ids and extensions are already lowercase literals, so only the resource
            // strings need lowercase().
            append(tool.id.stableId).append(' ')
            append(tool.sourceExtensions.joinToString(" ")).append(' ')
            append(tool.outputExtensions.joinToString(" "))
        }
    }

    /**
     * These read the resource ids stored on the tool, so the text follows the Context's locale.
     */
    fun title(context: Context, tool: ConversionTool): String = context.getString(tool.titleRes)
    fun description(context: Context, tool: ConversionTool): String = context.getString(tool.descriptionRes)
    fun footer(context: Context, tool: ConversionTool): String = context.getString(tool.footerRes)
}
