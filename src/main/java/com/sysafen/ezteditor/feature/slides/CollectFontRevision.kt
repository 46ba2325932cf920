package com.sysafen.ezteditor.feature.slides

/** A positive font revision → refresh the deck tiles, filmstrip thumbnails
 *  and the presentation view. */
internal suspend fun SlidesFragment.collectFontRevision() {
    viewModel.fontRevision.collect { rev ->
        if (rev > 0) {
            deck.refreshFontTiles()
            filmstrip.refreshFontThumbnails()
            showView?.refresh()
        }
    }
}
