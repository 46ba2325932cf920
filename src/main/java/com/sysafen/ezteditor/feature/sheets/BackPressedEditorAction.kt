/*
 * Wraps SheetsFragment.handleEditorBack as a () -> Unit callback that forwards each call.
 */
package com.sysafen.ezteditor.feature.sheets

internal class BackPressedEditorAction(private val fragment: SheetsFragment) : () -> Unit {
    override fun invoke() {
        fragment.handleEditorBack()
    }
}
