/*
 * A circle in the drawable's 24-unit icon space: centre and radius.
 */
package com.sysafen.ezteditor.core.ui

internal data class WebIconCircle(val cx: Float, val cy: Float, val radius: Float)
