/*
 * Forwards each scroll delta and edge flag unchanged to the reading toolbar controller as a
 * callback.
 */
package com.sysafen.ezteditor.feature.sheets

import com.sysafen.ezteditor.core.ui.ReadingToolbarController

internal class ReadingToolbarScrollAction(private val controller: ReadingToolbarController) : (Float, Boolean) -> Unit {
    override fun invoke(delta: Float, atEdge: Boolean) {
        controller.onScroll(delta, atEdge)
    }
}
