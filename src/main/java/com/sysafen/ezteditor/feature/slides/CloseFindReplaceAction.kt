/*
 * Adapts the view model's closeFindReplace call into a no-argument callback.
 */
package com.sysafen.ezteditor.feature.slides

internal class CloseFindReplaceAction(private val viewModel: SlidesViewModel) : Function0<Unit> {
        override fun invoke() = viewModel.closeFindReplace()
}
