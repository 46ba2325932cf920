/*
 * Handles a back press by first dismissing the topmost temporary editor state, in a fixed order:
 * proofreading review, then an open find bar, then read-aloud. Only when none of these is active
 * does it try to leave the editor. It does nothing if an exit after save is already pending. It
 * exits directly when there are no changes, and otherwise shows the unsaved-changes prompt. A
 * fragment flag, cleared when the dialog is dismissed, keeps repeated presses from opening more
 * than one prompt at a time.
 */
package com.sysafen.ezteditor.feature.editor

import android.content.DialogInterface
import androidx.activity.OnBackPressedCallback
import com.sysafen.ezteditor.core.ui.UnsavedChangesPrompt

/** Handles system back presses in the editor. */
internal class EditorBackCallback(
    private val fragment: EditorFragment,
) : OnBackPressedCallback(true) {
    override fun handleOnBackPressed() {
        if (fragment.viewModel.proofreadReview.value != null) {
            fragment.viewModel.cancelProofreadReview()
            return
        }
        // findBar is lateinit and may not be set up yet
        val findBar = try {
            fragment.findBar
        } catch (e: UninitializedPropertyAccessException) {
            null
        }
        if (findBar != null && findBar.isOpen()) {
            findBar.close()
            return
        }
        if (fragment.readAloudActive || fragment.readAloudLoading) {
            fragment.stopReadAloud()
            return
        }
        // A save-then-exit is already pending, so this press is swallowed.
        if (fragment.viewModel.isExitAfterSaveRequested()) return
        if (!fragment.viewModel.documentHasChanges()) {
            fragment.viewModel.exitWithoutChanges()
            return
        }
        // Set before showing, so a second press while the prompt is up does nothing.
        if (!fragment.unsavedPromptVisible) {
            fragment.unsavedPromptVisible = true
            UnsavedChangesPrompt.show(
                context = fragment.requireContext(),
                onSave = { fragment.viewModel.saveCurrent(true) },
                onDiscard = fragment.viewModel::discardChangesForExit,
            ).setOnDismissListener { onUnsavedPromptDismissed(fragment, it) }
        }
    }

    companion object {
        /** The unsaved-changes prompt's save: saves, then leaves the editor. */
        @JvmStatic
        fun saveCurrentFromBack(fragment: EditorFragment): Any = fragment.viewModel.saveCurrent(true)

        /**
         * Clears the flag so that a later back press can show the prompt again.
         */
        @JvmStatic
        fun onUnsavedPromptDismissed(fragment: EditorFragment, dialog: DialogInterface) {
            fragment.unsavedPromptVisible = false
        }
    }
}
