/*
 * A permission callback that opens the merge activity with the "FileSearch" argument only when the
 * request was granted. A denial does nothing.
 */
package com.briteto.pdfreader.pdfviewer.v4.activities

import com.gun0912.tedpermission.TedPermissionResult
import io.reactivex.rxjava3.functions.Consumer

private class ImageToPdfPermissionConsumerA(
    private val activity: PDFViewEditorActivity
) : Consumer<TedPermissionResult> {

    override fun accept(t: TedPermissionResult) {
        if (t!!.isGranted)
            activity.StartMergeActivity("FileSearch")
    }
}
