package com.sysafen.ezteditor.feature.editor;

import android.view.View;

import com.sysafen.ezteditor.core.common.FontEntry;

public final class FontClickListener implements View.OnClickListener {
    public final int arg;
    public final Object data;
    public final Object callback;

    /**
     * data and callback are cast per arg. 0 needs a FontAdapter and a FontEntry; any other value
     * needs an com.google.android.material.bottomsheet.BottomSheetDialog and an kotlin.jvm.functions.Function0, or the click throws ClassCastException.
     */
    public FontClickListener(Object data, Object callback, int arg) {
        this.arg = arg;
        this.data = data;
        this.callback = callback;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.arg) {
            case 0:
                EditorSheets.FontAdapter.adapterItemClick((EditorSheets.FontAdapter) this.data, (FontEntry) this.callback, view);
                return;
            default:
                EditorSheets.menuItemClick((com.google.android.material.bottomsheet.BottomSheetDialog) this.data, (kotlin.jvm.functions.Function0) this.callback, view);
                return;
        }
    }
}
