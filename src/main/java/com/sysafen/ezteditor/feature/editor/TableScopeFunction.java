package com.sysafen.ezteditor.feature.editor;

import com.sysafen.ezteditor.core.engine.DocPosition;
import com.sysafen.ezteditor.core.engine.OpBatch;

/** Applies a table selection scope to an op batch at a position. */
public final class TableScopeFunction implements kotlin.jvm.functions.Function2 {
    public final TableSelectionScope scope;
    public final int row;
    public final int column;

    /**
     * Built from row, column, scope but forwarded as scope, row, column. batch must be an OpBatch
     * and position a DocPosition.
     */
    public TableScopeFunction(int row, int column, TableSelectionScope scope) {
        this.scope = scope;
        this.row = row;
        this.column = column;
    }

    @Override
    public final Object invoke(Object batch, Object position) {
        EditorViewModelKt.formatCurrentTableOp(this.scope, this.row, this.column, (OpBatch) batch, (DocPosition) position);
        return kotlin.Unit.INSTANCE;
    }
}
