package com.sysafen.ezteditor.feature.slides

import android.content.Context
import android.widget.Toast
import com.sysafen.ezteditor.core.common.FontEntry
import com.sysafen.ezteditor.core.engine.SystemFontRepository

// Activates the font before committing its name; shows a toast if it cannot be loaded.
internal suspend fun SlidesFragment.activateFontAndApply(context: Context, font: FontEntry, target: ShapeSel?) {
    // A failed activation skips recents and applying; only the toast shows.
    val ok = SystemFontRepository.activate(context, font)
    if (ok) {
        SystemFontRepository.rememberRecent(context, font.name)
        // Apply the font to the target shape first, then commit it to the view model.
        if (target != null) textEdit.applyFont(target.slideIdx, target.shapeId, font.name)
        viewModel.setFontName(font.name, target)
    } else {
        Toast.makeText(context, com.sysafen.ezteditor.core.ui.R.string.font_picker_load_failed, Toast.LENGTH_SHORT).show()
    }
}
