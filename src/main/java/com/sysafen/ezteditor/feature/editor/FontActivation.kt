/*
 * Activates a chosen font. On success it records the font as recent and applies it to the given
 * target through the view model; otherwise it shows a short failure toast.
 */
package com.sysafen.ezteditor.feature.editor

import android.content.Context
import android.widget.Toast
import com.sysafen.ezteditor.core.common.FontEntry
import com.sysafen.ezteditor.core.engine.SystemFontRepository

private suspend fun EditorFragment.activateFont(context: Context, font: FontEntry, target: TextFormattingTarget) {
    if (SystemFontRepository.activate(context, font)) {
        SystemFontRepository.rememberRecent(context, font.name)
        viewModel.setFontName(font.name, target)
    } else Toast.makeText(context, R.string.ed_font_load_failed, Toast.LENGTH_SHORT).show()
}
