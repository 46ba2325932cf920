/*
 * Suspends while collecting view-model events and hands each one to the fragment's event handler.
 */
package com.sysafen.ezteditor.feature.editor

internal suspend fun EditorFragment.collectEvents() {
    viewModel.events.collect { handleEvent(it) }
}
