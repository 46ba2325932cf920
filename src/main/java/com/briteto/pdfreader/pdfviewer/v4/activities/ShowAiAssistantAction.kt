/*
 * Opens the activity's AI assistant when invoked.
 */
package com.briteto.pdfreader.pdfviewer.v4.activities

private class ShowAiAssistantAction(
    private val activity: PDFViewEditorActivity
) : () -> Unit {
    override fun invoke() {
        activity.showAIAssistant()
    }
}
