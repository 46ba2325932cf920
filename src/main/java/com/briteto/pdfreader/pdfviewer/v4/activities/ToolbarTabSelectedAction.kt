/*
 * A toolbar tab callback. When asked to select the first tab, it leaves Sign mode for Main and
 * turns off bitmap adding in the reader view. Otherwise it selects the tab at index 1.
 */
package com.briteto.pdfreader.pdfviewer.v4.activities

import com.briteto.pdfreader.pdfviewer.v4.utils.selectTab

private class ToolbarTabSelectedAction(private val activity: PDFViewEditorActivity) : (Boolean) -> Unit {
    override fun invoke(shouldSelectFirst: Boolean) {
        if (shouldSelectFirst) {
            // Only Sign mode is reset to Main; any other top bar mode is left unchanged.
            if (activity.mTopBarMode.value == PDFViewEditorActivity.TopBarMode.Sign) {
                activity.mTopBarMode.value = PDFViewEditorActivity.TopBarMode.Main
            }
            activity.binding.muPdfMupdfreaderview.setOffAddingBitmap()
        } else {
            activity.binding.toolbarTools.tabLayout.selectTab(1)
        }
    }
}
