/*
 * Feeds each find-state emission to a FindStateCollector for this fragment.
 */
package com.sysafen.ezteditor.feature.sheets

internal suspend fun SheetsFragment.collectFindState() {
    viewModel.findState.collect(FindStateCollector(this))
}
