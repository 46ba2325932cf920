package androidx.recyclerview.widget;

/**
 * The app's pending list update (not part of RecyclerView): pending is true while the update waits, and
 * ConsumerDispatcher's default kind clears it once the update has been handed on.
 */
public final class PendingListUpdate {
    public boolean pending = true;
}
