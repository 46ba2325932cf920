package observers;

/** A listener registered with a RolloutObserver; its callback gets each new color and the flags. */
public final class RolloutListener {
    public final Callback callback;

    public RolloutListener(Callback callback) {
        this.callback = callback;
    }

    public interface Callback {
        void update(int color, boolean active, boolean enabled);
    }
}
