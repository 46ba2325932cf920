/*
 * Callable that accepts every proofread issue through the editor view model.
 */
package com.sysafen.ezteditor.feature.editor

private class AcceptAllProofreadIssuesAction(
    private val viewModel: EditorViewModel,
) : () -> Unit {
    override fun invoke() = viewModel.acceptAllProofreadIssues()
}
