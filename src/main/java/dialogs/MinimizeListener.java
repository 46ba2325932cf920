package dialogs;

/** Told when the user sends a running task's progress dialog to the background. */
public interface MinimizeListener {

    void onMinimize();
}
