/*
 * Forwards each view-model event to handleEvent and suspends for as long as collection runs.
 */
package com.sysafen.ezteditor.feature.sheets

internal suspend fun SheetsFragment.collectEvents() {
    viewModel.events.collect { event -> handleEvent(event) }
}
