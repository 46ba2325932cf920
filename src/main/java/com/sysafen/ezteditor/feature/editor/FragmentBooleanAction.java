package com.sysafen.ezteditor.feature.editor;

public final class FragmentBooleanAction implements kotlin.jvm.functions.Function0 {
    public final int mode;
    public final boolean flag;
    public final EditorFragment fragment;

    /**
     * This constructor always sets mode 2, so invoke always reaches onFontMenuToggle.
     */
    public FragmentBooleanAction(EditorFragment editorFragment, boolean z) {
        this.mode = 2;
        this.fragment = editorFragment;
        this.flag = z;
    }

    public FragmentBooleanAction(boolean z, EditorFragment editorFragment, int i) {
        this.mode = i;
        this.flag = z;
        this.fragment = editorFragment;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.mode) {
            case 0:
                return EditorFragment.clearHeaderFooterText(this.fragment, this.flag);
            case 1:
                EditorFragment.requestKeyboardCaret(this.fragment, this.flag);
                return kotlin.Unit.INSTANCE;
            default:
                return EditorFragment.onFontPickerDismissed(this.fragment, this.flag);
        }
    }
}
