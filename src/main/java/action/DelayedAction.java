package action;

import org.greenrobot.eventbus.EventBus;

import event.FilesChangedEvent;

/**
 * Runnable the home screen (MainActivityV2) posts 100 ms after a DelayedActionEvent. Kind 9 asks
 * the file lists to reload: it posts a FilesChangedEvent, whose subscribers rescan storage.
 */
public final class DelayedAction implements Runnable {
    public final int kind;

    public DelayedAction(int kind) {
        this.kind = kind;
    }

    @Override
    public void run() {
        // Kind 9 is the only kind the app posts.
        EventBus.getDefault().post(new FilesChangedEvent());
    }
}
