/*
 * Callable that asks the document view to refresh its end-content layout.
 */
package com.sysafen.ezteditor.feature.editor

private class RefreshEndContentLayoutAction(private val document: DocumentView) : () -> Unit {
    override fun invoke() = document.refreshEndContentLayout()
}
