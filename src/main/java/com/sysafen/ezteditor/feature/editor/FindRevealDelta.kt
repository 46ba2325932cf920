package com.sysafen.ezteditor.feature.editor

/**
 * View translation (x, y) that reveals a found range.
 */
data class FindRevealDelta(val x: Float, val y: Float)
