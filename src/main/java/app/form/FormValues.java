package app.form;

/**
 * A form field's properties as the Properties sheet edits them: name, label (tooltip), value,
 * choice options and field flags.
 */
public final class FormValues {
    public final int kind;
    public final byte state;
    public String name;
    public String label;
    public String value;
    public String[] options;
    public int flags;

    public FormValues(int kind, byte state) {
        this.kind = kind;
        this.state = state;
    }
}
