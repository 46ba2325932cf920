package tasks;

import navigation.ScreenController;
import pdf.editor.ui.QuiescenceTask;
import pdf.editor.ui.TextEditController;

/**
 * A task bound to a controller; kind says which. Kind 0 is a TextEditController's idle save, posted
 * 600 ms after the last native text edit: the page it recorded is saved. Kind 28 is a ScreenController's collapsed refresh.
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
            // The idle save: the page recorded in lastPosition is saved, and both marks reset.
            new QuiescenceTask((TextEditController) controller, 0).run();
        } else if (kind == 28) {
            ((ScreenController) controller).refresh();
        }
    }
}
