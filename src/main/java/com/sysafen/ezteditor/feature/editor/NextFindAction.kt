/*
 * Callable that runs the view model's nextFind each time it is invoked.
 */
package com.sysafen.ezteditor.feature.editor

private class NextFindAction(
    private val viewModel: EditorViewModel,
) : () -> Unit {
    override fun invoke() = viewModel.nextFind()
}
