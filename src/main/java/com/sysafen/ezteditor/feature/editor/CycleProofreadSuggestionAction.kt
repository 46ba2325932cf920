/*
 * Callable that cycles the proofread suggestion through the editor view model.
 */
package com.sysafen.ezteditor.feature.editor

private class CycleProofreadSuggestionAction(
    private val viewModel: EditorViewModel,
) : () -> Unit {
    override fun invoke() = viewModel.cycleProofreadSuggestion()
}
