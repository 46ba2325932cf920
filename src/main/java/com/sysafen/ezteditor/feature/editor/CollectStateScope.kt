/*
 * Binds the editor view model's state to the fragment's views. collectState launches one coroutine
 * per flow in the given scope, and each one pushes new values into the document view, top bar,
 * toolbars or page pill. The private extension properties below derive those flows from uiState,
 * editStatus, selState, imageSel and proofreadReview, mostly with distinctUntilChanged so that
 * unchanged fields do not trigger a redraw. Several collectors also read the current values of
 * other flows (selectionRects, tableSel, freeShapes, selectedShape), so each redraw uses the
 * latest combined state. All of these coroutines end when the calling scope is cancelled.
 */
package com.sysafen.ezteditor.feature.editor

import android.view.View
import com.sysafen.ezteditor.R
import com.sysafen.ezteditor.core.engine.SelectionState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

/**
 * Each collector runs as its own child coroutine, so a flow that waits does not hold up the
 * others. Each call adds a further full set of collectors.
 */
private fun CoroutineScope.collectState(fragment: EditorFragment) = with(fragment) {
    launch { viewModel.title.collect { titleText = it } }
    launch { viewModel.dirty.collect { updateDirtyIndicator(it) } }
    launch { viewModel.saving.collect { loading.visibility = if (it) View.VISIBLE else View.GONE } }
    launch { viewModel.readOnly.collect { docView.readOnly = it } }
    launch { viewModel.zoom.collect { docView.zoom = it } }
    // A second zoom collector reruns updateSelbar with the current selection rects after every
    // zoom change.
    launch { viewModel.zoom.collect { restyleSelbarForZoom() } }
    launch { viewModel.bookmarks.collect { docView.setBookmarkAnchors(it) } }
    launch {
        viewModel.caretRect.collect { rect ->
            docView.caretRect = rect
            // Only a non-null caret rect is scrolled into view. A null rect still clears the
            // view's caret, but nothing scrolls.
            rect?.let { docView.keepRectVisible(it) }
        }
    }
    // The rects reach the view first, and then the selection bar and table bar are recomputed from
    // them and from the current tableSel.
    launch { viewModel.selectionRects.collect { rects -> docView.selectionRectsValue = rects; updateSelbar(rects); updateTableBar(viewModel.tableSel.value) } }
    launch { viewModel.typingAttrs.collect { applyTypingAttrs(it); restyleSelbarForZoom(); updateSelbar(viewModel.selectionRects.value) } }
    // Shapes and the selected shape always go to the view together, so an emission on either flow
    // redraws with the other flow's current value.
    launch { viewModel.freeShapes.collect { shapes -> docView.setShapes(shapes, viewModel.selectedShape.value) } }
    launch { viewModel.selectedShape.collect { sel -> docView.setShapes(viewModel.freeShapes.value, sel); updateShapeBar(sel) } }
    launch { viewModel.tableSel.collect { sel -> docView.tableSel = sel; updateTableBar(sel) } }
    // combine emits when either the issue list or the active issue changes, once both have a
    // value. The active issue's id, or null, is passed along with the overlays.
    launch { combine(viewModel.proofreadIssues, viewModel.activeProofreadIssue) { a, b -> a to b }.collect { (issues, active) -> docView.setProofreadIssues(issues, active?.id); restyleSelbarForZoom(); updateSelbar(viewModel.selectionRects.value) } }
    // Each page count rewrites the pill text and sets the pill visible, so the pill appears with
    // the first count.
    launch { viewModel.pageCount.collect { paginationLabel = pagesLabel(it); paginationReady = true } }
}

// This version keeps the screen state in EditorUiState, the edit status, the selection state, the
// image selection and the proofread review; the flows and fragment members above read them there.
private val EditorViewModel.title: Flow<String> get() = uiState.map { it.title }.distinctUntilChanged()
private val EditorViewModel.dirty: Flow<Boolean> get() = editStatus.map { it.documentHasChanges }.distinctUntilChanged()
private val EditorViewModel.saving: Flow<Boolean> get() = uiState.map { it.busy }.distinctUntilChanged()
/**
 * Any mode other than EDIT makes the document view read-only.
 */
private val EditorViewModel.readOnly: Flow<Boolean> get() = uiState.map { it.mode != EditorMode.EDIT }.distinctUntilChanged()
private val EditorViewModel.zoom: Flow<Float> get() = uiState.map { it.zoom }.distinctUntilChanged()
// The documents of this version carry no bookmarks, so this flow emits none.
private val EditorViewModel.bookmarks: Flow<List<Any>> get() = emptyFlow()
private val EditorViewModel.typingAttrs: Flow<SelectionState> get() = selState
private val EditorViewModel.selectedShape get() = imageSel
/**
 * With no review running, the overlay list is empty. Unlike most flows here, this one applies no
 * distinctUntilChanged.
 */
private val EditorViewModel.proofreadIssues: Flow<List<ProofreadOverlay>> get() = proofreadReview.map { it?.overlays().orEmpty() }
private val EditorViewModel.activeProofreadIssue get() = proofreadReview.map { it?.activeIssue }
private val EditorViewModel.pageCount: Flow<Int> get() = uiState.map { it.pageCount }.distinctUntilChanged()

/**
 * Reading returns the view model's title, not the text the top bar shows. Writing updates only the
 * top bar.
 */
private var EditorFragment.titleText: String
    get() = viewModel.uiState.value.title
    set(value) = topbar.setTitleText(value)
private val EditorFragment.loading: View get() = openSpinner
private fun EditorFragment.updateDirtyIndicator(dirty: Boolean) = topbar.reflectSaveState(dirty)
private fun EditorFragment.restyleSelbarForZoom() = updateSelbar(viewModel.selectionRects.value)
private fun EditorFragment.applyTypingAttrs(s: SelectionState) { quickbar.reflect(s); ribbon.reflect(s) }
private fun EditorFragment.updateShapeBar(sel: ImageSel?) = updateImageBar(sel)
/**
 * Formats the pill from the current page in uiState at call time and the given count. For example,
 * page 2 with count 5 fills ed_page_pill with the arguments 2 and 5.
 */
private fun EditorFragment.pagesLabel(count: Int): String = getString(R.string.ed_page_pill, viewModel.uiState.value.curPage, count)
private var EditorFragment.paginationLabel: CharSequence
    get() = pill.text
    set(value) { pill.text = value }
// The page pill shows once pagination is ready.
private var EditorFragment.paginationReady: Boolean
    get() = pill.visibility == View.VISIBLE
    set(value) { pill.visibility = if (value) View.VISIBLE else View.GONE }
