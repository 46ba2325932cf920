package prompt;

/**
 * The document screen's text prompt: host is what shows it (dialog.InputDialogHost).
 */
public final class InputPrompt {
    public final Object host;

    public InputPrompt(Object host) {
        this.host = host;
    }
}
