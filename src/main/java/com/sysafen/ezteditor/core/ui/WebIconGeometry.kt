/*
 * An icon's path-data strings, circles and rounded rects, each empty by default.
 */
package com.sysafen.ezteditor.core.ui

internal data class WebIconGeometry(
    val paths: List<String> = emptyList(),
    val circles: List<WebIconCircle> = emptyList(),
    val rects: List<WebIconRect> = emptyList(),
)
