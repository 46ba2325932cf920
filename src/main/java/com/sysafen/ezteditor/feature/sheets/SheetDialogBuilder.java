package com.sysafen.ezteditor.feature.sheets;

import android.content.Context;
import android.widget.LinearLayout;

import com.sysafen.ezteditor.feature.slides.SlidesSheets;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import com.google.android.material.bottomsheet.BottomSheetDialog;

/**
 * Builds an input sheet; the same strings and Function1 builder go to the sheets variant for kind 0, the
 * slides variant otherwise.
 */
public final class SheetDialogBuilder implements Function2 {
    // 0: sheets dialog, otherwise slides dialog.
    public final int kind;
    public final Context context;
    public final String title;
    public final String subtitle;
    public final String hint;
    public final String label;
    public final Function1 builder;

    public SheetDialogBuilder(Context context, String title, String subtitle, String hint, String label, Function1 builder, int kind) {
        this.kind = kind; this.context = context; this.title = title; this.subtitle = subtitle;
        this.hint = hint; this.label = label; this.builder = builder;
    }

    /**
     * Arguments arrive untyped: h must be a LinearLayout and d a BottomSheetDialog, or the cast throws.
     */
    @Override public final Object invoke(Object h, Object d) {
        if (kind == 0) {
            LinearLayout header = (LinearLayout) h;
            BottomSheetDialog dialog = (BottomSheetDialog) d;
            return SheetDialogs.buildInputSheet(context, title, subtitle, hint, label, builder, header, dialog);
        }
        LinearLayout header = (LinearLayout) h;
        BottomSheetDialog dialog = (BottomSheetDialog) d;
        return SlidesSheets.buildInputSheet(context, title, subtitle, hint, label, builder, header, dialog);
    }
}
