package com.sysafen.ezteditor.feature.sheets

/** Grid start/end of one axis band and where it starts in the view. */
internal data class AxisBand(val gridStart: Float, val gridEnd: Float, val viewStart: Float)
