/*
 * Supplies the content builder for five bottom sheets across the editor, sheets and slides
 * features as a Kotlin Function2. The context, title, value and a Function1 callback are captured
 * at construction, and invoke adds the root LinearLayout and the dialog before handing all six to
 * the builder that mode selects.
 */
package com.sysafen.ezteditor.feature.editor;

import android.content.Context;
import android.widget.LinearLayout;

import com.sysafen.ezteditor.feature.sheets.SheetDialogs;
import com.sysafen.ezteditor.feature.slides.SlidesSheets;

public final class SheetOpener implements kotlin.jvm.functions.Function2 {
    public final int mode;
    public final Context context;
    public final String title;
    public final String value;
    public final kotlin.jvm.functions.Function1 callback;

    public SheetOpener(Context context, String title, String value, kotlin.jvm.functions.Function1 callback, int mode) {
        this.mode = mode;
        this.context = context;
        this.title = title;
        this.value = value;
        this.callback = callback;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object root, Object dialog) {
        // Mode 0 builds the editor palette, 1 and 2 the SheetDialogs content and options, 3 the
        // SlidesSheets content, and any other value the SlidesSheets options.
        switch (this.mode) {
            case 0:
                return EditorSheets.paletteSheet(this.context, this.title, this.value, this.callback, (LinearLayout) root, (com.google.android.material.bottomsheet.BottomSheetDialog) dialog);
            case 1:
                return SheetDialogs.buildSheetContent(this.context, this.title, this.value, this.callback, (LinearLayout) root, (com.google.android.material.bottomsheet.BottomSheetDialog) dialog);
            case 2:
                return SheetDialogs.buildSheetOptions(this.context, this.title, this.value, this.callback, (LinearLayout) root, (com.google.android.material.bottomsheet.BottomSheetDialog) dialog);
            case 3:
                return SlidesSheets.buildSheetContent(this.context, this.title, this.value, this.callback, (LinearLayout) root, (com.google.android.material.bottomsheet.BottomSheetDialog) dialog);
            default:
                return SlidesSheets.buildSheetOptions(this.context, this.title, this.value, this.callback, (LinearLayout) root, (com.google.android.material.bottomsheet.BottomSheetDialog) dialog);
        }
    }
}
