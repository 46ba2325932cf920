package com.sysafen.ezteditor.feature.sheets

/** A grid-space rectangle and the view-space rectangle it projects to inside one pane. */
internal data class PaneProjection(val grid: PlainRect, val view: PlainRect)
