package com.briteto.pdfreader.pdfviewer.v5.apis.template

/**
 * Template catalogue of the template server: url is the base that thumb and path are relative to,
 * data the templates in server order.
 */
data class TemplateData(
    val url: String?,
    val data: List<TemplateItem>
)

/** One template of the catalogue; thumb and path are relative to [TemplateData.url]. */
data class TemplateItem(
    val id: Int,
    val category: String,
    val title: String,
    val thumb: String?,
    val path: String?
)
