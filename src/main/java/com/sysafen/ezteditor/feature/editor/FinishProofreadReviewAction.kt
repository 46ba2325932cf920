/*
 * Callable that finishes the proofread review through the editor view model.
 */
package com.sysafen.ezteditor.feature.editor

private class FinishProofreadReviewAction(
    private val viewModel: EditorViewModel,
) : () -> Unit {
    override fun invoke() = viewModel.finishProofreadReview()
}
