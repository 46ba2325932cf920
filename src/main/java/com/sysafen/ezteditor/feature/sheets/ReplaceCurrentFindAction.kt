/*
 * Wraps replacing the current find match as a no-argument callback.
 */
package com.sysafen.ezteditor.feature.sheets

internal class ReplaceCurrentFindAction(private val viewModel: SheetsViewModel) : () -> Unit {
    override fun invoke() {
        viewModel.replaceCurrentFind()
    }
}
