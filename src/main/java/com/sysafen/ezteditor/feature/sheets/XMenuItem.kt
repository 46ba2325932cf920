package com.sysafen.ezteditor.feature.sheets

/**
 * One popup menu row: an optional leading [iconRes], a [label], optional secondary [sub] text,
 * an optional [trailingIconRes], a [danger] flag and an [onClick] callback (a no-op by default).
 */
class XMenuItem(
    val iconRes: Int?,
    val label: String,
    val sub: String? = null,
    val trailingIconRes: Int? = null,
    val danger: Boolean = false,
    val onClick: () -> Unit = {},
)
