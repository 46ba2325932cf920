/*
 * Two-argument Kotlin function that keeps a context, a title and an item list. Given a
 * LinearLayout and a bottom sheet dialog, it calls SlidesSheets.buildMenuContent with all five and
 * returns the result.
 */
package com.sysafen.ezteditor.feature.slides;

import android.content.Context;
import android.widget.LinearLayout;

import java.util.List;

import kotlin.jvm.functions.Function2;

// fills a sheet's layout with the menu content
public final class SheetsLayoutFunction implements Function2 {
    public final String title; public final Context context; public final List items;
    public SheetsLayoutFunction(Context context, String title, List items) { this.title = title; this.context = context; this.items = items; }
    /**
     * The first argument must be a LinearLayout and the second a BottomSheetDialog, or the casts
     * throw ClassCastException.
     */
    @Override public final Object invoke(Object layoutPacked, Object sheetPacked) { return SlidesSheets.buildMenuContent(title, context, items, (LinearLayout) layoutPacked, (com.google.android.material.bottomsheet.BottomSheetDialog) sheetPacked); }
}
