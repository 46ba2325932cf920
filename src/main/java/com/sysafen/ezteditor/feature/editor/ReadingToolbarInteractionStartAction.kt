/*
 * Callable that tells the reading toolbar controller an interaction has started, passing no
 * arguments.
 */
package com.sysafen.ezteditor.feature.editor

import com.sysafen.ezteditor.core.ui.ReadingToolbarController

private class ReadingToolbarInteractionStartAction(private val toolbar: ReadingToolbarController) : () -> Unit {
    override fun invoke() = toolbar.onInteractionStart()
}
