/*
 * Captures an EditorFragment together with a TableContext. When invoked as a Kotlin Function0, it
 * toggles one table property through a fragment static picked by mode.
 */
package com.sysafen.ezteditor.feature.editor;

import com.sysafen.ezteditor.core.engine.TableContext;

public final class FragmentTableSupplier implements kotlin.jvm.functions.Function0 {
    public final int mode;
    public final EditorFragment fragment;
    public final TableContext tableContext;

    public FragmentTableSupplier(EditorFragment editorFragment, TableContext tableContext, int mode) {
        this.mode = mode;
        this.fragment = editorFragment;
        this.tableContext = tableContext;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.mode) {
            case 0:
                // Mode 0 toggles borders, and every other mode toggles the repeated header; both
                // pass the same captured TableContext.
                return EditorFragment.toggleTableBorders(this.fragment, this.tableContext);
            default:
                return EditorFragment.toggleTableRepeatHeader(this.fragment, this.tableContext);
        }
    }
}
