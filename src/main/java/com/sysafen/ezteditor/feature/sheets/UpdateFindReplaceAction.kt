/*
 * Passes the query, the replacement and the match-case and whole-word flags straight to the view
 * model's find-replace update.
 */
package com.sysafen.ezteditor.feature.sheets

internal class UpdateFindReplaceAction(private val viewModel: SheetsViewModel) : (String, String, Boolean, Boolean) -> Unit {
    override fun invoke(query: String, replacement: String, matchCase: Boolean, wholeWord: Boolean) {
        viewModel.updateFindReplace(query, replacement, matchCase, wholeWord)
    }
}
