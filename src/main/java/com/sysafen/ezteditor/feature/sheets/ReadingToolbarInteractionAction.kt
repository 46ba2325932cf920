/*
 * Wraps telling the reading toolbar controller that user interaction has started, as a callback.
 */
package com.sysafen.ezteditor.feature.sheets

import com.sysafen.ezteditor.core.ui.ReadingToolbarController

internal class ReadingToolbarInteractionAction(private val controller: ReadingToolbarController) : () -> Unit {
    override fun invoke() {
        controller.onInteractionStart()
    }
}
