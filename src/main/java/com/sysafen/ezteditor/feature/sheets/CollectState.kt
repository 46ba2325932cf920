/*
 * Starts one coroutine per stream in the given scope so that the fragment's views follow the view
 * model: UI state, events, grid viewport, selection, edit mode, formula text and find state. Each
 * launch runs independently, so no order between them is guaranteed. Several collectors read
 * uiState.value directly instead of the emitted value, so they take whatever state is current at
 * that moment. All of them live only as long as the scope does.
 */
package com.sysafen.ezteditor.feature.sheets

import com.sysafen.ezteditor.core.engine.GridInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

internal fun CoroutineScope.collectState(fragment: SheetsFragment) {
    val scope = this
    scope.launch { fragment.viewModel.uiState.collect(object : FlowCollector<SheetsUiState> {
        override suspend fun emit(state: SheetsUiState) {
            fragment.renderUiState(state)
        }
    }) }
    scope.launch { fragment.viewModel.events.collect(object : FlowCollector<SheetEvent> {
        override suspend fun emit(event: SheetEvent) {
            fragment.handleEvent(event)
        }
    }) }
    scope.launch { fragment.viewModel.gridInfo.collect(object : FlowCollector<GridInfo> {
        override suspend fun emit(viewport: GridInfo) {
            // Pairs the new viewport with the active sheet read from uiState at this moment.
            fragment.grid.setSheet(fragment.viewModel.uiState.value.activeSheet, viewport, false)
        }
    }) }
    // The gridInfo value is discarded, and each viewport change just triggers a fresh
    // currentSelection() read.
    scope.launch { fragment.viewModel.gridInfo.map { fragment.viewModel.currentSelection() }.collect(object : FlowCollector<GridSelection> {
        override suspend fun emit(selection: GridSelection) {
            fragment.grid.setSelectionValue(selection)
        }
    }) }
    // Same selection refresh, triggered here by any uiState emission.
    scope.launch { fragment.viewModel.uiState.map { fragment.viewModel.currentSelection() }.collect(object : FlowCollector<GridSelection> {
        override suspend fun emit(selection: GridSelection) {
            fragment.grid.setSelectionValue(selection)
        }
    }) }
    scope.launch { fragment.viewModel.uiState.map { it.mode == SheetMode.EDIT }.collect(object : FlowCollector<Boolean> {
        override suspend fun emit(editMode: Boolean) {
            fragment.fbar.enabledEdit = editMode
            fragment.grid.setEditMode(editMode)
            // Tabs are redrawn with the current sheet names and active sheet alongside the new
            // mode.
            fragment.tabs.render(fragment.viewModel.uiState.value.sheetNames, fragment.viewModel.uiState.value.activeSheet, editMode)
        }
    }) }
    scope.launch { fragment.viewModel.uiState.map { it.formulaText }.collect(object : FlowCollector<String> {
        override suspend fun emit(text: String) {
            fragment.fbar.setTextSilent(text)
        }
    }) }
    scope.launch { fragment.collectFindState() }
}
