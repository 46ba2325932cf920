package app.trigger;

/** Posted as MultiTaskRunnable kind 15: performs its action. */
public final class TriggerHolder {
    public final Action action;

    public TriggerHolder(Action action) {
        this.action = action;
    }

    public interface Action {
        void perform();
    }
}
