package editor;

/**
 * One text change as SpanTextWatcher records it: the whole text before the change, and the count
 * characters at start that newText replaced.
 */
public final class TemplateStore {

    public final String oldText;
    public final int start;
    public final int count;
    public final String newText;

    public TemplateStore(String oldText, int start, int count, String newText) {
        this.oldText = oldText;
        this.start = start;
        this.count = count;
        this.newText = newText;
    }
}
