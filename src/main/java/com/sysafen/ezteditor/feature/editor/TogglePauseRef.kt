/*
 * Adapts the controller's togglePause call into a plain callback.
 */
package com.sysafen.ezteditor.feature.editor

internal class TogglePauseRef(private val receiver: ReadAloudController) : () -> Unit {
    override fun invoke() {
        receiver.togglePause()
    }
}
