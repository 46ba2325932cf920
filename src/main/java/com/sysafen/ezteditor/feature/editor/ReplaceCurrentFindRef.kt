/*
 * Adapts the view model's replaceCurrentFind call into a plain callback.
 */
package com.sysafen.ezteditor.feature.editor

internal class ReplaceCurrentFindRef(private val receiver: EditorViewModel) : () -> Unit {
    override fun invoke() {
        receiver.replaceCurrentFind()
    }
}
