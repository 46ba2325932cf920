/*
 * Adapts the view model's closeFindReplace call into a plain callback.
 */
package com.sysafen.ezteditor.feature.editor

internal class CloseFindReplaceRef(private val receiver: EditorViewModel) : () -> Unit {
    override fun invoke() {
        receiver.closeFindReplace()
    }
}
