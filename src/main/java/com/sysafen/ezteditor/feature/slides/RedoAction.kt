/*
 * Adapts the view model's redo call into a no-argument callback.
 */
package com.sysafen.ezteditor.feature.slides

internal class RedoAction(private val viewModel: SlidesViewModel) : Function0<Unit> {
        override fun invoke() = viewModel.redo()
}
