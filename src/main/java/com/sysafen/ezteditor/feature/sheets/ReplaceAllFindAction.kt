/*
 * Wraps replacing all find matches as a no-argument callback.
 */
package com.sysafen.ezteditor.feature.sheets

internal class ReplaceAllFindAction(private val viewModel: SheetsViewModel) : () -> Unit {
    override fun invoke() {
        viewModel.replaceAllFind()
    }
}
