/*
 * Mirrors image selection into the document view's highlight and the image bar; a null selection
 * sets a null rectangle.
 */
package com.sysafen.ezteditor.feature.editor

internal suspend fun EditorFragment.collectImageSel() {
    viewModel.imageSel.collect { sel ->
        docView.imageSelectionRect = sel?.rect
        updateImageBar(sel)
    }
}
