/*
 * Wraps the view model's redo as a no-argument callback.
 */
package com.sysafen.ezteditor.feature.sheets

internal class RedoAction(private val viewModel: SheetsViewModel) : () -> Unit {
    override fun invoke() {
        viewModel.redo()
    }
}
