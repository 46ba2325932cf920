/*
 * Wraps the view model's undo as a no-argument callback.
 */
package com.sysafen.ezteditor.feature.sheets

internal class UndoAction(private val viewModel: SheetsViewModel) : () -> Unit {
    override fun invoke() {
        viewModel.undo()
    }
}
