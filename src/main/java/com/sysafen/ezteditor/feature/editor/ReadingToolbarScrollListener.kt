/*
 * Scroll callback that passes the scroll value, and whether the user caused it, straight to the
 * reading toolbar controller.
 */
package com.sysafen.ezteditor.feature.editor

import com.sysafen.ezteditor.core.ui.ReadingToolbarController

private class ReadingToolbarScrollListener(private val toolbar: ReadingToolbarController) : (Float, Boolean) -> Unit {
    override fun invoke(scroll: Float, userScroll: Boolean) = toolbar.onScroll(scroll, userScroll)
}
