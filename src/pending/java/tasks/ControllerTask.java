package tasks;

import navigation.ScreenController;
import pdf.editor.ui.TextEditController;

/**
 * A task bound to a controller; kind says which. Kind 0 is a TextEditController's timeout: the
 * scheduled update it waited for is given up, as reset does, so the next schedule starts afresh. Kind 28 is a ScreenController's collapsed refresh.
 */
public final class ControllerTask implements Runnable {
    public final Object controller;
    public final int kind;

    public ControllerTask(Object controller, int kind) {
        this.controller = controller;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 0) {
            TextEditController queue = (TextEditController) controller;
            queue.lastPosition = -1;
            queue.scheduled = false;
        } else if (kind == 28) {
            ((ScreenController) controller).refresh();
        }
    }
}
