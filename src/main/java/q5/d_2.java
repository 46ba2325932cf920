package q5;

import android.view.View;
import android.view.ViewTreeObserver;

import com.bumptech.glide.util.Util;

import java.util.HashSet;
import java.util.Set;

import adjust.DispatchRunnable;

/**
 * Waits for the first frame that view a draws. On that draw it posts adjust.DispatchRunnable kind
 * 20 to the main thread, which lets Glide decode into hardware bitmaps, marks the first frame as
 * drawn on its waiter b, removes this listener and drops the waiter's other listeners.
 */
public final class d_2 implements ViewTreeObserver.OnDrawListener {
    public final View a;
    public final Waiter b;

    public d_2(Waiter waiter, View view) {
        this.b = waiter;
        this.a = view;
    }

    @Override
    public void onDraw() {
        Util.postOnUiThread(new DispatchRunnable(20, this, this, false));
    }

    /** The first-frame state: b once a first frame was drawn, a the listeners still waiting. */
    public static final class Waiter {
        public final Set<d_2> a = new HashSet<>();
        public boolean b;
    }
}
