/*
 * Shows or hides a group of views together based on a ReadingToolbarState. It forwards reading,
 * interaction, scroll and toggle events to that state, and re-renders after setReading, onScroll
 * and toggle.
 */
package com.sysafen.ezteditor.core.ui

import android.view.View
import com.sysafen.ezteditor.core.common.ReadingToolbarState

class ReadingToolbarController(private vararg val views: View) {
    /**
     * Needs at least one view, because first() throws on an empty vararg; the state is given 12
     * times the display density.
     */
    private val state = ReadingToolbarState(12f * views.first().resources.displayMetrics.density)

    init {
        render()
    }

    fun setReading(isReading: Boolean) {
        state.setReading(isReading)
        render()
    }

    fun onInteractionStart() {
        // Nothing is rendered here, so any change appears only at the next render call.
        state.onInteractionStart()
    }

    fun onInteractionEnd() {
        state.onInteractionEnd()
    }

    fun onScroll(deltaY: Float, isAtStart: Boolean) {
        state.onScroll(deltaY)
        // onDocumentStart runs after the scroll delta is applied, so its effect comes after that
        // of onScroll.
        if (isAtStart) state.onDocumentStart()
        render()
    }

    fun toggle() {
        state.toggle()
        render()
    }

    private fun render() {
        val visibility = if (state.isVisible) View.VISIBLE else View.GONE
        views.forEach { view -> if (view.visibility != visibility) view.visibility = visibility }
    }
}
