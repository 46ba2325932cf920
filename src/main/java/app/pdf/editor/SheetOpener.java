package app.pdf.editor;

import android.graphics.RectF;

/**
 * One form widget as the form manager reports it: its object id, form type (6 for a signature),
 * rectangle in page points, value, label, field name, choice options and flags, with whether it is
 * read-only, a password field, a radio toggle, and cryptographically signed.
 */
public final class SheetOpener {
    public final int id;
    public final int type;
    public final RectF rect;
    public final String value;
    public final String label;
    public final String name;
    public final String[] options;
    public final boolean readOnly;
    public final boolean password;
    public final boolean radioToggle;
    public final int flags;
    public final boolean signed;

    public SheetOpener(int id, int type, RectF rect, String value, String label, String name, String[] options,
            boolean readOnly, boolean password, boolean radioToggle, int flags, boolean signed) {
        this.id = id;
        this.type = type;
        this.rect = rect;
        this.value = value;
        this.label = label;
        this.name = name;
        this.options = options;
        this.readOnly = readOnly;
        this.password = password;
        this.radioToggle = radioToggle;
        this.flags = flags;
        this.signed = signed;
    }
}
