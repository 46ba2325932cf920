package com.sysafen.ezteditor.feature.editor

import android.view.View
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch

/**
 * Each flow gets its own coroutine, so one collector waiting never holds up another. All of them
 * stop when this scope is cancelled.
 */
private fun CoroutineScope.collectState(fragment: EditorFragment) = with(fragment) {
    launch { viewModel.title.collect { titleText = it } }
    launch { viewModel.dirty.collect { updateDirtyIndicator(it) } }
    launch { viewModel.saving.collect { loading.visibility = if (it) View.VISIBLE else View.GONE } }
    launch { viewModel.readOnly.collect { docView.readOnly = it } }
    launch { viewModel.zoom.collect { docView.zoom = it } }
    // This is a separate collector from the one setting docView.zoom. The two coroutines have no
    // set order between them.
    launch { viewModel.zoom.collect { restyleSelbarForZoom() } }
    launch { viewModel.bookmarks.collect { docView.setBookmarkAnchors(it) } }
    launch {
        viewModel.caretRect.collect { rect ->
            docView.caretRect = rect
            // A null rect clears the caret without scrolling. A non-null rect is also kept in
            // view.
            rect?.let { docView.keepRectVisible(it) }
        }
    }
    // The table bar reads tableSel's current value here, so it is refreshed whenever the selection
    // rects change.
    launch { viewModel.selectionRects.collect { rects -> docView.selectionRectsValue = rects; updateSelbar(rects); updateTableBar(viewModel.tableSel.value) } }
    launch { viewModel.typingAttrs.collect { applyTypingAttrs(it); restyleSelbarForZoom(); updateSelbar(viewModel.selectionRects.value) } }
    launch { viewModel.freeShapes.collect { shapes -> docView.setShapes(shapes, viewModel.selectedShape.value) } }
    // Both the shapes collector and this one pass the other flow's current value. A change to
    // either one redraws with both.
    launch { viewModel.selectedShape.collect { sel -> docView.setShapes(viewModel.freeShapes.value, sel); updateShapeBar(sel) } }
    launch { viewModel.tableSel.collect { sel -> docView.tableSel = sel; updateTableBar(sel) } }
    // combine emits only after both flows have a value, then again on each change to either.
    launch { combine(viewModel.proofreadIssues, viewModel.activeProofreadIssue) { a, b -> a to b }.collect { (issues, active) -> docView.setProofreadIssues(issues, active?.id); restyleSelbarForZoom(); updateSelbar(viewModel.selectionRects.value) } }
    // paginationReady turns true only once the first page count arrives.
    launch { viewModel.pageCount.collect { paginationLabel = pagesLabel(it); paginationReady = true } }
}
