/*
 * Bundles one scale factor with an x and y offset as a value type.
 */
package com.sysafen.ezteditor.feature.editor

data class ZoomSnapshotTransform(
    val scale: Float,
    val dx: Float,
    val dy: Float,
)
