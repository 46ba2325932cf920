/*
 * Publishes the document text to mTextToSpeechObserver, unless the activity is finishing or
 * destroyed.
 */
package com.briteto.pdfreader.pdfviewer.v4.activities

@Suppress("NOTHING_TO_INLINE")
internal suspend inline fun PDFViewEditorActivity.showTextToSpeechDoc(docText: String) {
    if (isFinishing || isDestroyed) {
        return
    }

    mTextToSpeechObserver.value = docText
}
