/*
 * Callable that cancels the running proofread review through the editor view model.
 */
package com.sysafen.ezteditor.feature.editor

private class CancelProofreadReviewAction(
    private val viewModel: EditorViewModel,
) : () -> Unit {
    override fun invoke() = viewModel.cancelProofreadReview()
}
