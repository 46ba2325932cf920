/*
 * Activates a chosen font and, only when activation succeeds, records it as recent and applies its
 * name to the selection's anchor cell and the view model.
 */
package com.sysafen.ezteditor.feature.sheets

import android.content.Context
import android.widget.Toast
import com.sysafen.ezteditor.core.common.FontEntry
import com.sysafen.ezteditor.core.engine.SystemFontRepository
import com.sysafen.ezteditor.core.ui.R

internal suspend fun SheetsFragment.applyFontChoice(context: Context, font: FontEntry, target: GridSelection, targetSheet: Int) {
    if (SystemFontRepository.activate(context, font)) {
        SystemFontRepository.rememberRecent(context, font.name)
        // The editor gets only the anchor cell, while the view model receives the whole selection.
        cellEditor.applyFont(target.anchorR, target.anchorC, font.name)
        viewModel.setFontName(font.name, target, targetSheet)
    } else {
        Toast.makeText(context, R.string.font_picker_load_failed, Toast.LENGTH_SHORT).show()
    }
}
