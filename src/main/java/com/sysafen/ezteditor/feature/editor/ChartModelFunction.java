package com.sysafen.ezteditor.feature.editor;

/** Renames a chart series or label at {@code index}, chosen by {@code kind}. */
public final class ChartModelFunction implements kotlin.jvm.functions.Function1 {
    public final int kind;
    public final EditorSheets.ChartModel model;
    public final int index;

    public ChartModelFunction(EditorSheets.ChartModel model, int index, int kind) {
        this.kind = kind;
        this.model = model;
        this.index = index;
    }

    @Override
    public final Object invoke(Object name) {
        // name must be a String. Kind 0 renames a series and any other value a label; index is not
        // range-checked here.
        switch (kind) {
            case 0:
                return EditorSheets.setSeriesName(this.model, this.index, (String) name);
            default:
                return EditorSheets.setLabelName(this.model, this.index, (String) name);
        }
    }
}
