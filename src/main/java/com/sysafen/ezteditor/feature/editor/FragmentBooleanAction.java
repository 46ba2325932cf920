/*
 * Binds an EditorFragment and one boolean into a Kotlin Function0 whose invoke forwards both to
 * one of three fragment statics chosen by mode.
 */
package com.sysafen.ezteditor.feature.editor;

public final class FragmentBooleanAction implements kotlin.jvm.functions.Function0 {
    public final int mode;
    public final boolean flag;
    public final EditorFragment fragment;

    /**
     * Fixes mode 2, so invoke reaches onFontPickerDismissed through the default branch.
     */
    public FragmentBooleanAction(EditorFragment editorFragment, boolean flag) {
        this.mode = 2;
        this.fragment = editorFragment;
        this.flag = flag;
    }

    public FragmentBooleanAction(boolean flag, EditorFragment editorFragment, int mode) {
        this.mode = mode;
        this.flag = flag;
        this.fragment = editorFragment;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.mode) {
            case 0:
                return EditorFragment.clearHeaderFooterText(this.fragment, this.flag);
            case 1:
                // The call's result is not used; Unit.INSTANCE is returned instead, as Kotlin
                // expects from a callback with no value.
                EditorFragment.requestKeyboardCaret(this.fragment, this.flag);
                return kotlin.Unit.INSTANCE;
            default:
                return EditorFragment.onFontPickerDismissed(this.fragment, this.flag);
        }
    }
}
