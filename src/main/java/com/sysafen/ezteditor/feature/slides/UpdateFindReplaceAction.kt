/*
 * Passes the query, replacement, match-case flag and whole-word flag straight to the view model's
 * updateFindReplace as one four-argument callback.
 */
package com.sysafen.ezteditor.feature.slides

internal class UpdateFindReplaceAction(private val viewModel: SlidesViewModel) : Function4<String, String, Boolean, Boolean, Unit> {
        override fun invoke(query: String, replacement: String, matchCase: Boolean, wholeWord: Boolean) = viewModel.updateFindReplace(query, replacement, matchCase, wholeWord)
}
