/*
 * Function2 that builds a list bottom sheet from the name, context and item list captured at
 * construction, once the header layout and dialog arrive as its two untyped arguments.
 */
package com.sysafen.ezteditor.feature.sheets;

import android.content.Context;
import android.widget.LinearLayout;

import java.util.List;

import kotlin.jvm.functions.Function2;
import com.google.android.material.bottomsheet.BottomSheetDialog;

public final class SheetListDialogBuilder implements Function2 {
    public final String name;
    public final Context context;
    public final List items;

    public SheetListDialogBuilder(Context context, String name, List items) {
        this.name = name; this.context = context; this.items = items;
    }

    /**
     * h must be a LinearLayout and d a BottomSheetDialog; otherwise the cast throws
     * ClassCastException.
     */
    @Override public final Object invoke(Object h, Object d) {
        LinearLayout header = (LinearLayout) h;
        BottomSheetDialog dialog = (BottomSheetDialog) d;
        return SheetDialogs.buildListSheet(name, context, items, header, dialog);
    }
}
