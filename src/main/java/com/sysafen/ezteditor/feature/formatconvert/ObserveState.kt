/*
 * Renders each state emitted by viewModel.state, suspending while collection runs.
 */
package com.sysafen.ezteditor.feature.formatconvert

internal suspend fun BatchFormatConvertFragment.observeState() {
    viewModel.state.collect { state ->
        render(state)
    }
}
