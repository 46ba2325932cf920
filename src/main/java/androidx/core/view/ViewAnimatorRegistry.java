package androidx.core.view;

import android.view.View;

import java.util.WeakHashMap;

/**
 * The app's class (not part of AndroidX): the property animator of each view, weakly keyed by the
 * view, as ViewCompat.animate hands them out.
 */
public final class ViewAnimatorRegistry {
    public static final WeakHashMap<View, ViewPropertyAnimatorCompat> animators = new WeakHashMap<>();

    private ViewAnimatorRegistry() {
    }
}
