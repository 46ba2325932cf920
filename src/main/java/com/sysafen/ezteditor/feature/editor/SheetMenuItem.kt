/*
 * Describes one menu row with an optional leading icon, a label, optional subtext, an optional
 * trailing icon and an optional tap action.
 */
package com.sysafen.ezteditor.feature.editor

import androidx.annotation.DrawableRes

class SheetMenuItem(
    @DrawableRes val iconRes: Int?,
    val label: String,
    val sub: String? = null,
    @DrawableRes val trailingIconRes: Int? = null,
    val onClick: (() -> Unit)? = null,
)
