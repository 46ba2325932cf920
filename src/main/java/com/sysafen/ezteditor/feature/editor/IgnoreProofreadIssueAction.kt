/*
 * Callable that ignores the current proofread issue through the editor view model.
 */
package com.sysafen.ezteditor.feature.editor

private class IgnoreProofreadIssueAction(
    private val viewModel: EditorViewModel,
) : () -> Unit {
    override fun invoke() = viewModel.ignoreProofreadIssue()
}
