/*
 * Packages a chart-editing action as a Kotlin Function0 so it can be passed where a no-argument
 * callback is expected. The constructor captures the chart model, table layout, context, preview
 * image and bitmap runnable, and invoke passes all five to one EditorSheets static chosen by mode.
 */
package com.sysafen.ezteditor.feature.editor;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TableLayout;

public final class ChartModelSupplier implements kotlin.jvm.functions.Function0 {
    public final int mode;
    public final Context context;
    public final TableLayout layout;
    public final ImageView preview;
    public final EditorSheets.ChartModel chartModel;
    public final ChartBitmapRunnable chartRunnable;

    public ChartModelSupplier(EditorSheets.ChartModel chartModel, TableLayout tableLayout, Context context, ImageView imageView, ChartBitmapRunnable chartBitmapRunnable, int mode) {
        this.mode = mode;
        this.chartModel = chartModel;
        this.layout = tableLayout;
        this.context = context;
        this.preview = imageView;
        this.chartRunnable = chartBitmapRunnable;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Mode 0 calls chartAddRow, and every other value, negatives included, calls
        // chartAddSeries. The static's result is returned unchanged as the Function0 value.
        switch (this.mode) {
            case 0:
                return EditorSheets.chartAddRow(this.chartModel, this.layout, this.context, this.preview, this.chartRunnable);
            default:
                return EditorSheets.chartAddSeries(this.chartModel, this.layout, this.context, this.preview, this.chartRunnable);
        }
    }
}
