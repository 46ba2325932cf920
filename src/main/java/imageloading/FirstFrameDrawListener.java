package imageloading;

import android.view.View;
import android.view.ViewTreeObserver;

import com.bumptech.glide.util.Util;

import java.util.HashSet;
import java.util.Set;

import adjust.DispatchRunnable;

/**
 * Waits for the first frame that view draws. On that draw it posts adjust.DispatchRunnable kind
 * 20 to the main thread, which lets Glide decode into hardware bitmaps, marks the first frame as
 * drawn on its waiter, removes this listener and drops the waiter's other listeners.
 */
public final class FirstFrameDrawListener implements ViewTreeObserver.OnDrawListener {
    public final View view;
    public final Waiter waiter;

    public FirstFrameDrawListener(Waiter waiter, View view) {
        this.waiter = waiter;
        this.view = view;
    }

    @Override
    public void onDraw() {
        Util.postOnUiThread(new DispatchRunnable(20, this, this, false));
    }

    /**
     * The first-frame state: firstFrameDrawn once a first frame was drawn, listeners those still
     * waiting.
     */
    public static final class Waiter {
        public final Set<FirstFrameDrawListener> listeners = new HashSet<>();
        public boolean firstFrameDrawn;
    }
}
