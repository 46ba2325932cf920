/*
 * A rounded rectangle's edges and corner radius in the 24-unit icon space.
 */
package com.sysafen.ezteditor.core.ui

internal data class WebIconRect(
    val left: Float,
    val top: Float,
    val right: Float,
    val bottom: Float,
    val radius: Float,
)
