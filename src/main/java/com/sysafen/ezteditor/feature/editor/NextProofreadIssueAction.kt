/*
 * Callable that steps to the next proofread issue through the editor view model.
 */
package com.sysafen.ezteditor.feature.editor

private class NextProofreadIssueAction(
    private val viewModel: EditorViewModel,
) : () -> Unit {
    override fun invoke() = viewModel.nextProofreadIssue()
}
