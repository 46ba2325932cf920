/*
 * Applies a shared start delay, interpolator and listener to each animator in its list and starts
 * them, or cancels them all; the started flag keeps start and stop from running twice in a row.
 */
package app.forms;

import android.view.animation.Interpolator;

import androidx.core.view.ViewPropertyAnimatorCompat;
import androidx.core.view.ViewPropertyAnimatorListener;

import java.io.Serializable;
import java.util.ArrayList;

import animation.DocumentHolder;

/**
 * Starts and cancels a group of view animators together. The six-argument constructor
 * reuses the same fields to hold a form interaction snapshot instead.
 */
public final class ViewAnimationGroup {
    public final Serializable animators;
    public Object interpolator;
    public Object updateListener;
    public final Object listener;
    public long delay;
    public boolean started;

    public ViewAnimationGroup(DragState state, FieldType fieldType, FormField selectedField,
                              FormFieldBounds dragStart, boolean creating, long delay) {
        // Null state and field type fall back to FILL_IDLE and UNSUPPORTED, so a snapshot made
        // here has no null in those two slots.
        this.animators = state == null ? DragState.FILL_IDLE : state;
        this.interpolator = fieldType == null ? FieldType.UNSUPPORTED : fieldType;
        this.updateListener = selectedField;
        this.listener = dragStart;
        this.started = creating;
        this.delay = delay;
    }

    public ViewAnimationGroup() {
        this.interpolator = null;
        this.updateListener = null;
        // A delay of -1 tells start to leave each animator's own start delay as it is; start
        // applies only delays of 0 or more.
        this.delay = -1;
        this.listener = new DocumentHolder(this);

        animators = new ArrayList<>();
    }

    public void stop() {
        if (!started) return;
        for (Object item : (ArrayList<?>) animators) {
            ((ViewPropertyAnimatorCompat) item).cancel();
        }
        // Cleared only after every animator has been cancelled, so a later start runs them all
        // again.
        started = false;
    }

    public void start() {
        if (started) return;

        for (Object item : (ArrayList<?>) animators) {
            ViewPropertyAnimatorCompat anim = (ViewPropertyAnimatorCompat) item;
            if (delay >= 0) {
                anim.setStartDelay(delay);
            }
            Interpolator animInterpolator = (Interpolator) interpolator;
            if (animInterpolator != null) {
                anim.setInterpolator(animInterpolator);
            }
            // Each animator gets the shared DocumentHolder as its listener, but only while
            // updateListener is non-null.
            if ((ViewPropertyAnimatorListener) updateListener != null) {
                anim.setListener((DocumentHolder) listener);
            }
            anim.start();
        }

        started = true;
    }
}
