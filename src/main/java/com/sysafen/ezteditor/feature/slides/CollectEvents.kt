package com.sysafen.ezteditor.feature.slides

/** One-shot UI events from the ViewModel. */
internal suspend fun SlidesFragment.collectEvents() {
    // Events are handled one at a time, in the order they are emitted.
    viewModel.events.collect { event -> handleEvent(event) }
}
