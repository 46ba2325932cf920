/*
 * A BottomSheetView made from a given title and status, adding no behavior.
 */
package app.pages;

import android.content.Context;

import app.sheet.BottomSheetView;

public final class SimpleSheet extends BottomSheetView {

    public SimpleSheet(Context context, CharSequence title, CharSequence status) {
        super(context, title, status);
    }
}
