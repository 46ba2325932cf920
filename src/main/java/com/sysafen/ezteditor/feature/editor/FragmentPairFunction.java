/*
 * Exposes two two-argument EditorFragment operations as a Kotlin Function2 whose mode picks which
 * one invoke forwards to.
 */
package com.sysafen.ezteditor.feature.editor;

public final class FragmentPairFunction implements kotlin.jvm.functions.Function2 {
    public final int mode;
    public final EditorFragment fragment;

    public FragmentPairFunction(EditorFragment editorFragment, int mode) {
        this.mode = mode;
        this.fragment = editorFragment;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        switch (this.mode) {
            case 0:
                // Mode 0 unboxes both arguments as Integer, so null or another type throws. Any
                // other mode casts them to String for insertLink.
                return EditorFragment.insertTable(this.fragment, ((Integer) obj).intValue(), ((Integer) obj2).intValue());
            default:
                return EditorFragment.insertLink(this.fragment, (String) obj, (String) obj2);
        }
    }
}
