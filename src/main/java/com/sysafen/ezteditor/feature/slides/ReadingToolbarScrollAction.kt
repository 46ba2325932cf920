/*
 * Forwards a scroll position in pixels and a dragging flag to the toolbar controller's onScroll as
 * one two-argument callback.
 */
package com.sysafen.ezteditor.feature.slides

import com.sysafen.ezteditor.core.ui.ReadingToolbarController

internal class ReadingToolbarScrollAction(private val controller: ReadingToolbarController) : Function2<Float, Boolean, Unit> {
        override fun invoke(yPx: Float, dragging: Boolean) = controller.onScroll(yPx, dragging)
}
