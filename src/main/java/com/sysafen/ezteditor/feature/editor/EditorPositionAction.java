/*
 * Adapts two table-editing operations to a two-argument Kotlin function taking an OpBatch and a
 * DocPosition. Kind 0 inserts a table row, and any other kind inserts a column; both get the
 * captured flag, and the function always returns Unit.
 */
package com.sysafen.ezteditor.feature.editor;

import com.sysafen.ezteditor.core.engine.DocPosition;
import com.sysafen.ezteditor.core.engine.OpBatch;

import kotlin.jvm.functions.Function2;

public final class EditorPositionAction implements Function2 {
    /**
     * Passed unchanged as the first argument to whichever insert operation kind selects.
     */
    public final boolean flag;
    // Selects which view model call this instance forwards to.
    public final int kind;

    public EditorPositionAction(boolean flag, int kind) {
        this.kind = kind;
        this.flag = flag;
    }

    @Override
    public final Object invoke(Object batch, Object position) {
        switch (this.kind) {
            case 0:
                EditorViewModelKt.insertTableRowOp(this.flag, (OpBatch) batch, (com.sysafen.ezteditor.core.engine.DocPosition) position);
                return kotlin.Unit.INSTANCE;
            default:
                EditorViewModelKt.insertTableColumnOp(this.flag, (OpBatch) batch, (DocPosition) position);
                return kotlin.Unit.INSTANCE;
        }
    }
}
