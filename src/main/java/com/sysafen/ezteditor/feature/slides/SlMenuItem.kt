/*
 * One menu entry: label, optional subtitle, leading and trailing drawable icons, optional click
 * callback.
 */
package com.sysafen.ezteditor.feature.slides

import androidx.annotation.DrawableRes

class SlMenuItem(
    @DrawableRes val iconRes: Int?,
    val label: String,
    val sub: String? = null,
    @DrawableRes val trailingIconRes: Int? = null,
    val onClick: (() -> Unit)? = null,
)
