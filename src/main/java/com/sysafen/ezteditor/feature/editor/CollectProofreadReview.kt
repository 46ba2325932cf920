/*
 * Pushes each proofreading review into its bar and the document overlays, then re-renders the
 * current UI state; a null review gives empty overlays.
 */
package com.sysafen.ezteditor.feature.editor

internal suspend fun EditorFragment.collectProofreadReview() {
    viewModel.proofreadReview.collect { review ->
        proofreadReviewBar.bind(review)
        docView.proofreadOverlaysValue = review?.overlays().orEmpty()
        renderUiState(viewModel.uiState.value)
    }
}
