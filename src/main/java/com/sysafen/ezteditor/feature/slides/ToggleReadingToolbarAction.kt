/*
 * Adapts the reading toolbar controller's toggle into a no-argument callback for listeners.
 */
package com.sysafen.ezteditor.feature.slides

import com.sysafen.ezteditor.core.ui.ReadingToolbarController

internal class ToggleReadingToolbarAction(private val controller: ReadingToolbarController) : Function0<Unit> {
        override fun invoke() = controller.toggle()
}
