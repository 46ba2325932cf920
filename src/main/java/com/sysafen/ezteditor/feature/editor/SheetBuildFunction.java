/*
 * Captures what a text editor bottom sheet needs. When invoked with a root layout and a dialog, it
 * passes the captured values plus those two to EditorSheets.textEditorSheet and returns its
 * result.
 */
package com.sysafen.ezteditor.feature.editor;

import android.content.Context;
import android.widget.LinearLayout;

/** Builds the text editor sheet content from the captured values. */
public final class SheetBuildFunction implements kotlin.jvm.functions.Function2 {
    public final Context context;
    public final String title;
    public final String text;
    public final boolean enabled;
    public final kotlin.jvm.functions.Function0 action;
    public final kotlin.jvm.functions.Function1 callback;

    /**
     * The constructor takes callback before action, but the forwarded call puts action first; keep
     * this order when editing either side.
     */
    public SheetBuildFunction(Context context, String title, String text, boolean enabled, kotlin.jvm.functions.Function1 callback, kotlin.jvm.functions.Function0 action) {
        this.context = context;
        this.title = title;
        this.text = text;
        this.enabled = enabled;
        this.action = action;
        this.callback = callback;
    }

    @Override
    public final Object invoke(Object root, Object dialog) {
        // root must be a LinearLayout and dialog an com.google.android.material.bottomsheet.BottomSheetDialog.
        return EditorSheets.textEditorSheet(this.context, this.title, this.text, this.enabled, this.action, this.callback, (LinearLayout) root, (com.google.android.material.bottomsheet.BottomSheetDialog) dialog);
    }
}
