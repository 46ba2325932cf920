/*
 * Wraps one EditText as a Kotlin Function0 that inserts a token into it through EditorSheets when
 * invoked.
 */
package com.sysafen.ezteditor.feature.editor;

import android.widget.EditText;

public final class EditTextSupplier implements kotlin.jvm.functions.Function0 {
    public final int mode;
    public final EditText text;

    public EditTextSupplier(EditText editText, int mode) {
        this.mode = mode;
        this.text = editText;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Mode 0 calls insertPageToken; any other mode calls insertPageNumToken.
        switch (this.mode) {
            case 0:
                return EditorSheets.insertPageToken(this.text);
            default:
                return EditorSheets.insertPageNumToken(this.text);
        }
    }
}
