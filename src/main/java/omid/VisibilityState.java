/*
 * Singleton BaseFragment listener that records when the app last became visible and keeps a type-0
 * LifecycleTracker in delegate. On each change from not visible to visible at a time later than
 * the stored one, it stamps the time. If listening is set, it also hands a copy of that time to
 * every entry in OmidRegistry.DEFAULT.holders.
 */
package omid;

import omid.session.DocumentHolder;

import java.util.Collections;
import java.util.Date;
import java.util.Iterator;

import omid.webview.WebEntry;


public final class VisibilityState implements BaseFragment {
    public static final VisibilityState INSTANCE;
    public Timekeeper config;
    public Date timestamp;
    public boolean listening;
    public LifecycleTracker delegate;
    public boolean visible;

    static {
        LifecycleTracker tracker = new LifecycleTracker(0);
        VisibilityState state = new VisibilityState();
        state.config = new Timekeeper(18);
        state.delegate = tracker;
        INSTANCE = state;
    }

    @Override
    public final void onVisibilityChanged(boolean visible) {
        if (!this.visible && visible) {
            Date now = new Date();
            Date last = this.timestamp;
            // Guards against the clock going backwards: a new time that is not after the stored
            // one leaves the timestamp and the entries unchanged.
            if (last == null || now.after(last)) {
                this.timestamp = now;
                if (this.listening) {
                    Iterator iterator = Collections.unmodifiableCollection(OmidRegistry.DEFAULT.holders).iterator();

                    while (iterator.hasNext()) {
                        DocumentHolder holder = (DocumentHolder) iterator.next();
                        WebEntry session = holder.entry;
                        Date current = this.timestamp;
                        // Each entry receives its own clone, so no entry can alter the shared
                        // timestamp.
                        session.updateDate(current != null ? (Date) current.clone() : null);
                    }
                }
            }
        }

        // Stored on every call, so a later true that follows a false fires again.
        this.visible = visible;
    }
}
