package animation;

import android.view.View;

import androidx.core.view.ViewPropertyAnimatorListener;
import androidx.core.view.ViewPropertyAnimatorListenerAdapter;

import java.util.List;

import app.forms.ViewAnimationGroup;

/**
 * The listener that a ViewAnimationGroup sets on each of its animators: the group's own listener
 * hears one start when the first animator starts and one end when the last one ends, and the
 * group may then start again.
 */
public final class DocumentHolder extends ViewPropertyAnimatorListenerAdapter {
    public final ViewAnimationGroup group;
    public boolean startNotified;
    public int endedCount;

    public DocumentHolder(ViewAnimationGroup group) {
        this.group = group;
    }

    @Override
    public void onAnimationStart(View view) {
        if (startNotified) return;
        startNotified = true;
        ViewPropertyAnimatorListener listener = (ViewPropertyAnimatorListener) group.updateListener;
        if (listener != null) {
            listener.onAnimationStart(null);
        }
    }

    @Override
    public void onAnimationEnd(View view) {
        if (++endedCount != ((List<?>) group.animators).size()) return;
        ViewPropertyAnimatorListener listener = (ViewPropertyAnimatorListener) group.updateListener;
        if (listener != null) {
            listener.onAnimationEnd(null);
        }
        endedCount = 0;
        startNotified = false;
        group.started = false;
    }
}
