/*
 * Adapts the view model's replaceCurrentFind call into a no-argument callback.
 */
package com.sysafen.ezteditor.feature.slides

internal class ReplaceCurrentFindAction(private val viewModel: SlidesViewModel) : Function0<Unit> {
        override fun invoke() = viewModel.replaceCurrentFind()
}
