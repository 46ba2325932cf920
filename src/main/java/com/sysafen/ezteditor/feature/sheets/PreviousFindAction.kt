/*
 * Wraps moving to the previous find match as a callback.
 */
package com.sysafen.ezteditor.feature.sheets

internal class PreviousFindAction(private val viewModel: SheetsViewModel) : () -> Unit {
    override fun invoke() {
        viewModel.previousFind()
    }
}
