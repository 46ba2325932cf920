/*
 * Adapts the view model's nextFind call into a no-argument callback.
 */
package com.sysafen.ezteditor.feature.slides

internal class NextFindAction(private val viewModel: SlidesViewModel) : Function0<Unit> {
        override fun invoke() = viewModel.nextFind()
}
