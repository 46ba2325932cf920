/*
 * Converts between field kinds and numeric widget type codes, and answers whether a kind can be
 * filled or has constrained geometry.
 */
package app.forms;

/** Kinds of form fields. */
public enum FieldType {
    TEXT,
    CHECKBOX,
    RADIO,
    CHOICE,
    LIST,
    SIGNATURE,
    UNSUPPORTED;

    /** Maps a numeric widget type code to a field type. */
    public static FieldType fromPdfWidgetType(int fieldType) {
        if (fieldType == 7) return TEXT;
        if (fieldType == 2) return CHECKBOX;
        if (fieldType == 5) return RADIO;
        if (fieldType == 3) return CHOICE;
        if (fieldType == 4) return LIST;
        if (fieldType == 6) return SIGNATURE;
        return UNSUPPORTED;
    }

    public boolean canFill() {
        return this != UNSUPPORTED;
    }

    public boolean hasConstrainedGeometry() {
        return this == TEXT || this == CHOICE || this == CHECKBOX || this == RADIO;
    }

    /**
     * Inverse of fromPdfWidgetType; UNSUPPORTED gives 0, which maps back to UNSUPPORTED, so every
     * kind survives a round trip through the code.
     */
    public int toPdfWidgetType() {
        if (this == TEXT) return 7;
        if (this == CHECKBOX) return 2;
        if (this == RADIO) return 5;
        if (this == CHOICE) return 3;
        if (this == LIST) return 4;
        if (this == SIGNATURE) return 6;
        return 0;
    }
}
