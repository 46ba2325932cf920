/*
 * Adapts the view model's replaceAllFind call into a plain callback.
 */
package com.sysafen.ezteditor.feature.editor

internal class ReplaceAllFindRef(private val receiver: EditorViewModel) : () -> Unit {
    override fun invoke() {
        receiver.replaceAllFind()
    }
}
