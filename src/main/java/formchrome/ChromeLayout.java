package formchrome;

import android.graphics.RectF;

import forms.FormHandle;

/**
 * Where the handles of a selection box stand in the page view: one rectangle per handle, in
 * HANDLES order, null for a handle that is not shown.
 */
public final class ChromeLayout {
    public static final FormHandle[] HANDLES = FormHandle.values();

    public final RectF[] handleRects = new RectF[HANDLES.length];

    /** The handle rectangles are already in view coordinates; a copy is handed out. */
    public static RectF toViewRect(RectF source) {
        return new RectF(source);
    }
}
