/*
 * Callable that runs the view model's previousFind each time it is invoked.
 */
package com.sysafen.ezteditor.feature.editor

private class PreviousFindAction(
    private val viewModel: EditorViewModel,
) : () -> Unit {
    override fun invoke() = viewModel.previousFind()
}
