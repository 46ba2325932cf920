package ui.popup;

/**
 * A plain object with a kind: SharedConstants (9) and the ML Kit cleaner (2) hold it as a lock,
 * and the redact confirmation (8) hands it on as the cancel action, which leaves the screen in
 * its current mode and so does nothing.
 */
public final class LockHolder implements Runnable {
    public final int kind;

    public LockHolder(int kind) {
        this.kind = kind;
    }

    @Override
    public void run() {
    }
}
