/*
 * Serves two result callbacks with one Function1: the constructor overload sets kind from the
 * target's type, and invoke forwards flag, target and argument to the matching static method.
 */
package com.sysafen.ezteditor.feature.editor;

import java.util.List;

import mu.bruno.lib.imagepicker.TedImagePickerActivity;

/** Result callback for the editor (kind 0) or the image picker (kind 1). */
public final class PickerResultFunction implements kotlin.jvm.functions.Function1 {
    public final int kind;
    public final boolean flag;
    public final Object target;

    /**
     * Kind 0 needs a String argument, passed after flag and fragment to applyHeaderFooterText.
     */
    public PickerResultFunction(EditorFragment target, boolean flag) {
        kind = 0;
        this.flag = flag;
        this.target = target;
    }

    /**
     * Kind 1 needs a List argument, passed to showMedia after the activity and flag.
     */
    public PickerResultFunction(TedImagePickerActivity target, boolean flag) {
        kind = 1;
        this.target = target;
        this.flag = flag;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (kind) {
            case 0:
                return EditorFragment.applyHeaderFooterText(this.flag, (EditorFragment) this.target, (String) obj);
            default:
                return TedImagePickerActivity.showMedia((TedImagePickerActivity) this.target, this.flag, (List) obj);
        }
    }
}
