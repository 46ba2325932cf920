/*
 * Adapts the reading toolbar controller's onInteractionStart into a no-argument callback for
 * listeners.
 */
package com.sysafen.ezteditor.feature.slides

import com.sysafen.ezteditor.core.ui.ReadingToolbarController

internal class InteractionStartAction(private val controller: ReadingToolbarController) : Function0<Unit> {
        override fun invoke() = controller.onInteractionStart()
}
