/*
 * Adapts the view model's replaceAllFind call into a no-argument callback.
 */
package com.sysafen.ezteditor.feature.slides

internal class ReplaceAllFindAction(private val viewModel: SlidesViewModel) : Function0<Unit> {
        override fun invoke() = viewModel.replaceAllFind()
}
