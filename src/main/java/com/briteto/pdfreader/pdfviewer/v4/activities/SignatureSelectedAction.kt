/*
 * Switches the top bar to Sign mode first, then adds the signature from the given path.
 */
package com.briteto.pdfreader.pdfviewer.v4.activities

internal class SignatureSelectedAction(
    private val activity: PDFViewEditorActivity
) : (String) -> Unit {
    override fun invoke(signPath: String) {
        activity.mTopBarMode.value = PDFViewEditorActivity.TopBarMode.Sign
        activity.addSignature(signPath)
    }
}
