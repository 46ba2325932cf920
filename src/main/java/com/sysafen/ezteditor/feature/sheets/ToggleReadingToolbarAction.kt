/*
 * Wraps toggling the reading toolbar through its controller as a no-argument callback.
 */
package com.sysafen.ezteditor.feature.sheets

import com.sysafen.ezteditor.core.ui.ReadingToolbarController

internal class ToggleReadingToolbarAction(private val controller: ReadingToolbarController) : () -> Unit {
    override fun invoke() {
        controller.toggle()
    }
}
