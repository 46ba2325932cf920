package com.sysafen.ezteditor.feature.editor;

import com.sysafen.ezteditor.core.engine.DocPosition;
import com.sysafen.ezteditor.core.engine.OpBatch;

/** Applies a table selection scope to an op batch at a position. */
public final class TableScopeFunction implements kotlin.jvm.functions.Function2 {
    public final TableSelectionScope scope;
    public final int row;
    public final int column;

    /**
     * Built from row, column, scope but forwarded as scope, row, column. obj must be an OpBatch
     * and obj2 a DocPosition.
     */
    public TableScopeFunction(int row, int column, TableSelectionScope scope) {
        this.scope = scope;
        this.row = row;
        this.column = column;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        EditorViewModelKt.formatCurrentTableOp(this.scope, this.row, this.column, (OpBatch) obj, (DocPosition) obj2);
        return kotlin.Unit.INSTANCE;
    }
}
