/*
 * Four-argument callback that passes the find query, replacement text, match-case flag and
 * whole-word flag unchanged to the view model's updateFindReplace.
 */
package com.sysafen.ezteditor.feature.editor

private class UpdateFindReplaceAction(
    private val viewModel: EditorViewModel,
) : (String, String, Boolean, Boolean) -> Unit {
    override fun invoke(
        query: String,
        replacement: String,
        matchCase: Boolean,
        wholeWord: Boolean,
    ) = viewModel.updateFindReplace(query, replacement, matchCase, wholeWord)
}
