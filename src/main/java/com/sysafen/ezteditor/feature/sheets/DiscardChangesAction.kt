/*
 * Wraps discarding unsaved changes on exit as a no-argument callback.
 */
package com.sysafen.ezteditor.feature.sheets

internal class DiscardChangesAction(private val viewModel: SheetsViewModel) : () -> Unit {
    override fun invoke() {
        viewModel.discardChangesForExit()
    }
}
