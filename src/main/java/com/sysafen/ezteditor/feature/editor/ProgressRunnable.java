/*
 * Wraps a ReadAloudController callback that carries one string in a Runnable, choosing between the
 * speech-error and done handlers.
 */
package com.sysafen.ezteditor.feature.editor;

public final class ProgressRunnable implements Runnable {
    public final int mode;
    public final ReadAloudController controller;
    public final String text;

    /**
     * The two constructors differ only in argument order, and that order alone selects the mode.
     * Controller first gives mode 1 (handleDone); text first gives mode 0 (handleSpeechError).
     */
    public ProgressRunnable(ReadAloudController readAloudController, String text) {
        this.mode = 1;
        this.controller = readAloudController;
        this.text = text;
    }

    public ProgressRunnable(String text, ReadAloudController readAloudController) {
        this.mode = 0;
        this.text = text;
        this.controller = readAloudController;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                ReadAloudController.handleSpeechError(this.controller, this.text);
                return;
            default:
                ReadAloudController.handleDone(this.controller, this.text);
                return;
        }
    }
}
