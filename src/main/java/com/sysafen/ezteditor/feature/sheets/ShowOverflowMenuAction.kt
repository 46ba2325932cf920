/*
 * Wraps showing the fragment's overflow menu as a no-argument callback.
 */
package com.sysafen.ezteditor.feature.sheets

internal class ShowOverflowMenuAction(private val fragment: SheetsFragment) : () -> Unit {
    override fun invoke() {
        fragment.showOverflowMenu()
    }
}
