/*
 * Adapts EditorFragment.previewChart to a Kotlin Function3 that takes a JSON string, a bitmap and
 * a Function1 completion callback.
 */
package com.sysafen.ezteditor.feature.editor;

import android.graphics.Bitmap;

import kotlin.jvm.functions.Function3;

public final class FragmentTriFunction implements Function3 {
    public final int mode;
    public final EditorFragment fragment;

    public FragmentTriFunction(EditorFragment editorFragment, int mode) {
        this.mode = mode;
        this.fragment = editorFragment;
    }

    @Override // kotlin.jvm.functions.Function3
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        // The arguments are cast before the switch, so a wrong type throws ClassCastException
        // whatever the mode, while null passes the casts.
        String json = (String) obj;
        Bitmap bitmap = (Bitmap) obj2;
        kotlin.jvm.functions.Function1 done = (kotlin.jvm.functions.Function1) obj3;
        switch (this.mode) {
            case 0:
                return EditorFragment.previewChart(this.fragment, json, bitmap, done);
            default:
                return EditorFragment.previewChart(this.fragment, json, bitmap, done);
        }
    }
}
