/*
 * Reports PDF loading progress by posting a status-label update to the view, which is skipped once
 * the view is destroyed.
 */
package com.sysafen.ezteditor.feature.editor

import com.sysafen.ezteditor.core.engine.PdfProgressListener

internal class ReflowProgressListener(private val view: PdfReflowView) : PdfProgressListener {
    override fun onProgress(stage: Int, page: Int, count: Int) {
        view.post {
            if (view.destroyed) return@post
            // Only stage 1 with a positive count shows page and count, such as page 4 of 20; any
            // other case shows the generic loading text.
            view.statusLabel.text = if (stage == 1 && count > 0) {
                view.getContext().getString(R.string.ed_pdf_reflow_loading_page, page, count)
            } else {
                view.getContext().getString(R.string.ed_pdf_reflow_loading)
            }
        }
    }
}
