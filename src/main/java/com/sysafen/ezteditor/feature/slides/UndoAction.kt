/*
 * Adapts the view model's undo call into a no-argument callback.
 */
package com.sysafen.ezteditor.feature.slides

internal class UndoAction(private val viewModel: SlidesViewModel) : Function0<Unit> {
        override fun invoke() = viewModel.undo()
}
