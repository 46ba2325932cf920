@file:JvmName("TemplateCache")

package cache

import com.briteto.pdfreader.pdfviewer.v5.apis.template.TemplateData

/**
 * The last template catalogue the server answered (null before the first answer or after a failed
 * one); the home screen shows it before refreshing, and the preview screen reads it.
 */
@JvmField
var templateData: TemplateData? = null
