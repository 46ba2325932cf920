package com.sysafen.ezteditor.feature.sheets

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

/**
 * One coroutine per flow, so a collector that never returns cannot block the others. All stop when
 * this scope is cancelled.
 */
internal fun CoroutineScope.collectState(fragment: SheetsFragment) {
    val scope = this
    scope.launch { fragment.viewModel.uiState.collect(object : FlowCollector<SheetsUiState> {
        override suspend fun emit(state: SheetsUiState) {
            fragment.renderUiState(state)
        }
    }) }
    scope.launch { fragment.viewModel.events.collect(object : FlowCollector<SheetsUiEvent> {
        override suspend fun emit(event: SheetsUiEvent) {
            fragment.handleUiEvent(event)
        }
    }) }
    scope.launch { fragment.viewModel.gridViewport.collect(object : FlowCollector<GridViewport> {
        override suspend fun emit(viewport: GridViewport) {
            fragment.gridView.applyViewport(viewport)
        }
    }) }
    scope.launch { fragment.viewModel.gridCursor.collect(object : FlowCollector<GridSelection> {
        override suspend fun emit(selection: GridSelection) {
            fragment.renderGridCursor(selection)
        }
    }) }
    scope.launch { fragment.viewModel.gridSelection.collect(object : FlowCollector<GridSelection> {
        override suspend fun emit(selection: GridSelection) {
            fragment.gridView.renderSelection(selection)
        }
    }) }
    // The input bar, grid and tabs take the new mode in the same emission, so they never disagree.
    scope.launch { fragment.viewModel.editMode.collect(object : FlowCollector<Boolean> {
        override suspend fun emit(editMode: Boolean) {
            fragment.inputBar.setEditMode(editMode)
            fragment.gridView.editMode = editMode
            fragment.tabsView.editMode = editMode
        }
    }) }
    scope.launch { fragment.viewModel.formulaText.collect(object : FlowCollector<String> {
        override suspend fun emit(text: String) {
            fragment.inputBar.renderFormula(text)
        }
    }) }
    // collectFindState suspends while collecting, so it needs its own coroutine like the other
    // flows.
    scope.launch { fragment.collectFindState() }
}
