/*
 * Adapts the view model's previousFind call into a no-argument callback.
 */
package com.sysafen.ezteditor.feature.slides

internal class PreviousFindAction(private val viewModel: SlidesViewModel) : Function0<Unit> {
        override fun invoke() = viewModel.previousFind()
}
