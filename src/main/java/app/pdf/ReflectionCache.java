/*
 * Holds values looked up once when the class loads: RecyclerView's private intercepting
 * touch-listener field, made accessible, and a 4 dp slop rounded to pixels, both read by
 * ZoomRecyclerView.
 */
package app.pdf;

import android.content.res.Resources;

import androidx.recyclerview.widget.RecyclerView;

import java.lang.reflect.Field;

public abstract class ReflectionCache {

    public static Field interceptingListenerField = null;

    public static final int edgeSlop = (int) (4f * Resources.getSystem().getDisplayMetrics().density + 0.5f);

    static {
        try {
            interceptingListenerField = RecyclerView.class.getDeclaredField("mInterceptingOnItemTouchListener");
            interceptingListenerField.setAccessible(true);
        } catch (NoSuchFieldException ex) {
            // the field is absent in this RecyclerView version, so it stays null
        }
    }
}
