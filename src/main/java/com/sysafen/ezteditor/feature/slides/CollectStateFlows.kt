/*
 * Launches one coroutine per state source in the receiver scope, so each collector runs on its own
 * and a long collect never holds up the others. All of them are cancelled along with the scope.
 */
package com.sysafen.ezteditor.feature.slides

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** Launch every state collector that drives the slides UI. */
internal fun CoroutineScope.collectStateFlows(fragment: SlidesFragment) {
    fragment.run {
        launch { collectUiState() }
        launch { collectSelection() }
        launch { collectEvents() }
        launch { collectGeneration() }
        launch { collectEditStatus() }
        launch { collectFontRevision() }
        launch { collectFontLists() }
        launch {
            // Keeps the find/replace bar open state and counters in sync with the view model.
            viewModel.findState.collect { fs ->
                val editMode = viewModel.uiState.value.mode == SlidesMode.EDIT
                // Calls open only when the bar is not already open, so later emissions while it is
                // open do not pass the stored query and options to it again.
                if (fs.open) {
                    if (!findBar.isOpen()) {
                        findBar.open(
                            fs.query,
                            fs.replacement,
                            fs.matchCase,
                            fs.wholeWord,
                            editMode,
                        )
                    }
                } else if (findBar.isOpen()) {
                    findBar.close()
                }
                // Runs on every emission, whether the bar is open or closed. editMode is read from
                // the uiState value at that moment.
                findBar.render(fs.current, fs.count, fs.label, fs.busy, editMode, fs.limitReached)
            }
        }
    }
}
