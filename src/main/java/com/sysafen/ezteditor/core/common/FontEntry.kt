package com.sysafen.ezteditor.core.common

/**
 * family holds a FontCatalog FAMILY_ code; the catalog compares names case-insensitively.
 */
data class FontEntry(
    val name: String,
    val family: Int,
    val exactFace: Boolean,
    val system: Boolean = false,
    /** Font file path used for previews, if any. */
    val previewPath: String? = null,
    val previewTtcIndex: Int = 0,
)
