/*
 * Wraps closing the find-and-replace panel as a no-argument callback.
 */
package com.sysafen.ezteditor.feature.sheets

internal class CloseFindReplaceAction(private val viewModel: SheetsViewModel) : () -> Unit {
    override fun invoke() {
        viewModel.closeFindReplace()
    }
}
