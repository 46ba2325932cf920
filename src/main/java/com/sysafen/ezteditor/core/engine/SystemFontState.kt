/*
 * Holds the font list, with scanning true until a result replaces it.
 */
package com.sysafen.ezteditor.core.engine

import com.sysafen.ezteditor.core.common.FontEntry

data class SystemFontState(
    val fonts: List<FontEntry> = emptyList(),
    val scanning: Boolean = true,
    val cacheHit: Boolean = false,
)
