/*
 * Callbacks for summarize, translate, and opening a translated file.
 */
package com.briteto.pdfreader.pdfviewer.v4.interfaces

interface AIFeatureClickListener {
    fun onSummarizeButton()
    fun onTranslateButton()
    fun onOpenTranslatedFile()
}
