package com.sysafen.ezteditor.feature.sheets;

import android.content.Context;
import android.widget.LinearLayout;

import com.sysafen.ezteditor.feature.slides.SlidesSheets;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import com.google.android.material.bottomsheet.BottomSheetDialog;

/**
 * Builds a confirm sheet for sheets when kind is 0, for slides otherwise, from title, subtitle and
 * the Function0 provider.
 */
public final class SheetLayoutDialogBuilder implements Function2 {
    // 0: sheets dialog, otherwise slides dialog.
    public final int kind;
    public final Context context;
    public final String title;
    public final String subtitle;
    public final Function0 provider;

    public SheetLayoutDialogBuilder(Context context, String title, String subtitle, Function0 provider, int kind) {
        this.kind = kind; this.context = context; this.title = title; this.subtitle = subtitle;
        this.provider = provider;
    }

    /**
     * h must be a LinearLayout and d a BottomSheetDialog; other types throw ClassCastException.
     */
    @Override public final Object invoke(Object h, Object d) {
        if (kind == 0) {
            LinearLayout header = (LinearLayout) h;
            BottomSheetDialog dialog = (BottomSheetDialog) d;
            return SheetDialogs.buildConfirmSheet(context, title, subtitle, provider, header, dialog);
        }
        LinearLayout header = (LinearLayout) h;
        BottomSheetDialog dialog = (BottomSheetDialog) d;
        return SlidesSheets.buildConfirmSheet(context, title, subtitle, provider, header, dialog);
    }
}
