package holders;

/**
 * What FieldMath.parseParagraphs holds while it reads one gso control: the paragraph that owns it,
 * the reader, the object header, the caption and the control built from them. finish() lets go of
 * them once the control is read.
 */
public final class ParseState {
    public final int kind;
    public final boolean done;
    public Object paragraph;
    public Object reader;
    public Object header;
    public Object caption;
    public Object control;

    public ParseState(int kind, boolean done) {
        this.kind = kind;
        this.done = done;
    }

    public void finish() {
        paragraph = null;
        reader = null;
        header = null;
        caption = null;
        control = null;
    }
}
