/*
 * Wraps moving to the next find match as a callback.
 */
package com.sysafen.ezteditor.feature.sheets

internal class NextFindAction(private val viewModel: SheetsViewModel) : () -> Unit {
    override fun invoke() {
        viewModel.nextFind()
    }
}
