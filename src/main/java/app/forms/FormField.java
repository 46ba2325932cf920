/*
 * Holds one form field's page, position, kind, bounds, value and constraints as an immutable
 * snapshot; two fields count as the same one when their page index and index match, whatever their
 * other values.
 */
package app.forms;

/** Immutable description of a form field. */
public final class FormField {
    public final int pageIndex;
    public final int index;
    public final FieldType type;
    public final FormFieldBounds bounds;
    public final String name;
    public final String value;
    public final String defaultValue;
    public final String[] options;
    public final boolean readOnly;
    public final boolean required;
    public final boolean multiline;
    public final int maxLength;
    public final boolean hasAppearance;

    /**
     * bounds and options must not be null, since both are read here; a null type becomes
     * UNSUPPORTED, and bounds and options are copied so later changes by the caller don't reach
     * this object.
     */
    public FormField(
            int pageIndex,
            int index,
            FieldType type,
            FormFieldBounds bounds,
            String name,
            String value,
            String defaultValue,
            String[] options,
            boolean readOnly,
            boolean required,
            boolean multiline,
            int maxLength,
            boolean hasAppearance) {
        this.pageIndex = pageIndex;
        this.index = index;
        this.type = type == null ? FieldType.UNSUPPORTED : type;
        this.bounds = new FormFieldBounds(bounds.left, bounds.top, bounds.right, bounds.bottom);
        this.name = name;
        this.value = value;
        this.defaultValue = defaultValue;
        this.options = options.clone();
        this.readOnly = readOnly;
        this.required = required;
        this.multiline = multiline;
        this.maxLength = maxLength;
        this.hasAppearance = hasAppearance;
    }

    /**
     * Returns a new copy on each call, so changes to the returned array don't touch this field's
     * options.
     */
    public String[] getOptions() {
        return options.clone();
    }

    public boolean isSameField(FormField other) {
        return other != null
                && pageIndex == other.pageIndex
                && index == other.index;
    }
}
