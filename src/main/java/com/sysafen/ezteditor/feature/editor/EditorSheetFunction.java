/*
 * Adapts four editor callbacks to one Kotlin Function0. Two untyped slots hold the arguments, and
 * mode picks which static invoke calls and how the slots are cast.
 */
package com.sysafen.ezteditor.feature.editor;

import com.sysafen.ezteditor.core.engine.DocMeta;

public final class EditorSheetFunction implements kotlin.jvm.functions.Function0 {
    public final int mode;
    public final Object second;
    public final Object first;

    /**
     * Shortcut for mode 1. It stores the DocMeta in second and the fragment in first, to match the
     * casts in that branch.
     */
    public EditorSheetFunction(DocMeta docMeta, EditorFragment editorFragment) {
        this.mode = 1;
        this.second = docMeta;
        this.first = editorFragment;
    }

    /**
     * Slot types must suit the mode or invoke throws ClassCastException. Mode 0 wants a fragment
     * then an OpenFootnoteSheet, mode 2 a dialog then a Function0, and any other value a Function1
     * then a dialog.
     */
    public EditorSheetFunction(Object first, Object second, int mode) {
        this.mode = mode;
        this.first = first;
        this.second = second;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.mode) {
            case 0:
                return EditorFragment.handleFootnoteSheetEvent((EditorFragment) this.first, (UiEvent.OpenFootnoteSheet) this.second);
            case 1:
                return EditorFragment.showOverflowMenuDocInfo((DocMeta) this.second, (EditorFragment) this.first);
            case 2:
                return EditorSheets.textEditorDelete((com.google.android.material.bottomsheet.BottomSheetDialog) this.first, (kotlin.jvm.functions.Function0) this.second);
            default:
                return EditorSheets.paletteClear((kotlin.jvm.functions.Function1) this.first, (com.google.android.material.bottomsheet.BottomSheetDialog) this.second);
        }
    }
}
