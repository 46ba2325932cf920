package com.sysafen.ezteditor.feature.editor

import android.graphics.Bitmap
import android.widget.ImageView

class ChartBitmapRunnable(
    @JvmField val ref: kotlin.jvm.internal.Ref.BooleanRef,
    @JvmField val callback: Function3<Any?, Any?, Any?, Any?>,
    @JvmField val chart: EditorSheets.ChartModel,
    @JvmField val bitmap: Bitmap,
    @JvmField val imageView: ImageView
) : Runnable {
    /**
     * Captures all five arguments so the chart preview can run later on whichever thread executes
     * this Runnable. Only one render runs at a time: ref is the busy flag that the completion
     * (ActionDispatchHandler kind 3) clears.
     */
    override fun run() {
        if (ref.element) return
        ref.element = true
        callback(EditorSheets.chartJson(chart), bitmap, ActionDispatchHandler(ref, imageView, 3))
    }
}
