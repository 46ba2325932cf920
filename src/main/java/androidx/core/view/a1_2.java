package androidx.core.view;

import android.view.View;

import java.util.WeakHashMap;

/**
 * The app's class (not part of AndroidX): the property animator of each view, weakly keyed by the
 * view, as ViewCompat.animate hands them out.
 */
public final class a1_2 {
    public static final WeakHashMap<View, ViewPropertyAnimatorCompat> a = new WeakHashMap<>();

    private a1_2() {
    }
}
