/*
 * Callable that accepts the current proofread issue through the editor view model.
 */
package com.sysafen.ezteditor.feature.editor

private class AcceptProofreadIssueAction(
    private val viewModel: EditorViewModel,
) : () -> Unit {
    override fun invoke() = viewModel.acceptProofreadIssue()
}
