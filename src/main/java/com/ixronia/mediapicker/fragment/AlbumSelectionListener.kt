package com.ixronia.mediapicker.fragment

import com.ixronia.mediapicker.model.Album

/** A picker screen that opens the album chosen in its album list. */
interface AlbumSelectionListener {
    fun onAlbumSelected(album: Album)
}
