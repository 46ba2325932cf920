/*
 * Adapts the fragment's showOverflowMenu call into a no-argument callback.
 */
package com.sysafen.ezteditor.feature.slides

internal class ShowOverflowMenuAction(private val fragment: SlidesFragment) : Function0<Unit> {
        override fun invoke() = fragment.showOverflowMenu()
}
