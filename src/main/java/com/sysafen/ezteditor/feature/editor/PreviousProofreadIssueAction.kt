/*
 * Callable that steps to the previous proofread issue through the editor view model.
 */
package com.sysafen.ezteditor.feature.editor

private class PreviousProofreadIssueAction(
    private val viewModel: EditorViewModel,
) : () -> Unit {
    override fun invoke() = viewModel.previousProofreadIssue()
}
