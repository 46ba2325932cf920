package androidx.recyclerview.widget;

/**
 * The app's pending list update (not part of RecyclerView): g is true while the update waits, and
 * ConsumerDispatcher's default kind clears it once the update has been handed on.
 */
public final class r_2 {
    public boolean g = true;
}
