/*
 * Routes one callback value to an EditorFragment static as a Kotlin Function1. The mode fixes both
 * the target and the type the value is cast to.
 */
package com.sysafen.ezteditor.feature.editor;

import com.sysafen.ezteditor.core.engine.PageSetup;

public final class FragmentValueFunction implements kotlin.jvm.functions.Function1 {
    public final int mode;
    /**
     * Passed as the first argument to every static reached from invoke.
     */
    public final EditorFragment fragment;

    public FragmentValueFunction(EditorFragment editorFragment, int mode) {
        this.mode = mode;
        this.fragment = editorFragment;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object value) {
        switch (this.mode) {
            case 0:
                // Modes 0 and 2 pass a boxed Integer through unchanged, so null reaches the
                // static. Mode 5 unboxes a Boolean and throws NullPointerException on null.
                return EditorFragment.onBgColorPicked(this.fragment, (Integer) value);
            case 1:
                return EditorFragment.applyPageSetup(this.fragment, (PageSetup) value);
            case 2:
                return EditorFragment.onTableFillPicked(this.fragment, (Integer) value);
            case 3:
                return EditorFragment.onViewCreatedTextSubmitted(this.fragment, (String) value);
            case 4:
                return EditorFragment.forwardViewCreatedString(this.fragment, (String) value);
            case 5:
                return EditorFragment.onNativeAdViewportChanged(this.fragment, ((Boolean) value).booleanValue());
            default:
                // Any mode from 6 up, or any negative mode, inserts a chart from the string value.
                return EditorFragment.insertChart(this.fragment, (String) value);
        }
    }
}
