package com.sysafen.ezteditor.feature.editor

import android.graphics.Bitmap
import android.widget.ImageView

class ChartBitmapRunnable(
    @JvmField val ref: kotlin.jvm.internal.s_2,
    @JvmField val callback: Function3<Any?, Any?, Any?, Any?>,
    @JvmField val chart: EditorSheets.ChartModel,
    @JvmField val bitmap: Bitmap,
    @JvmField val imageView: ImageView
) : Runnable {
    /**
     * Captures all five arguments so chartPreview can run later on whichever thread executes this
     * Runnable.
     */
    override fun run() {
        EditorSheets.chartPreview(ref, callback, chart, bitmap, imageView)
    }
}
