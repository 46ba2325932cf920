/*
 * Keeps one list that collects RolloutListener objects and also holds the assignments copied in by
 * replaceAssignments. color serves both as the value passed to listeners and as the cap on
 * assignments. notifyListeners stores a new value and passes it to each listener's callback, and
 * getAssignments returns a read-only snapshot.
 */
package app.internal;

import android.util.Log;

import observers.RolloutListener;
import observers.RolloutObserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class CrashlyticsRolloutList implements RolloutObserver {
    public final ArrayList assignments;
    public int color;

    public CrashlyticsRolloutList(int mode) {
        switch (mode) {
            // Mode 1 leaves color at 0, so replaceAssignments keeps nothing from a non-empty list
            // until notifyListeners sets a value.
            case 1:
                this.assignments = new ArrayList();
                return;
            default:
                // The default mode keeps at most 128 assignments.
                this.assignments = new ArrayList();
                this.color = 128;
                return;
        }
    }

    @Override
    public void addListener(RolloutListener rolloutListener) {
        if (rolloutListener == null) {
            return;
        }
        this.assignments.add(rolloutListener);
    }

    @Override
    public void removeListener(RolloutListener rolloutListener) {
        if (rolloutListener == null) {
            return;
        }
        this.assignments.remove(rolloutListener);
    }

    public synchronized List getAssignments() {
        return Collections.unmodifiableList(new ArrayList(this.assignments));
    }

    public void notifyListeners(int color, boolean active, boolean enabled) {
        // The new value also becomes the cap that replaceAssignments uses next.
        this.color = color;
        ArrayList assignments = this.assignments;
        int i = 0;
        int size = assignments.size();
        while (i < size) {
            Object LISTENER = assignments.get(i);
            i++;
            RolloutListener listener = (RolloutListener) LISTENER;
            listener.callback.update(color, active, enabled);
        }
    }

    public synchronized boolean replaceAssignments(List list) {
        this.assignments.clear();
        // With a cap of 128 and 130 entries passed in, the warning reports 2 ignored and only the
        // first 128 are added.
        if (list.size() > color) {
            Log.w("FirebaseCrashlytics", "Ignored " + (list.size() - color) + " entries when adding rollout assignments. Maximum allowable: " + color, null);
            list = list.subList(0, color);
            return this.assignments.addAll(list);
        }
        return this.assignments.addAll(list);
    }

    @Override
    public int getColor() {
        return color;
    }
}
