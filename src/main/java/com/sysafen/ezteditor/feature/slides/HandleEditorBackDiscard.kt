package com.sysafen.ezteditor.feature.slides

/** Bound `discardChangesForExit` action used by the editor back handling. */
internal class HandleEditorBackDiscard(private val viewModel: SlidesViewModel) : () -> Unit {
    /**
     * Expression body must evaluate to Unit to satisfy the function type.
     */
    override fun invoke() = viewModel.discardChangesForExit()
}
