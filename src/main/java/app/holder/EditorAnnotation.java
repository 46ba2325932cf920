/*
 * Holds one annotation's fields as immutable values, with each null string turned into an empty
 * string so callers can read them without null checks.
 */
package app.holder;

import android.graphics.RectF;

/**
 * Snapshot of an editor annotation.
 */
public final class EditorAnnotation {

    public final String name;

    public final int type;

    public final RectF bounds;

    public final int role;

    public final String domain;

    public final String description;

    public final String label;

    public final float opacity;

    public final int flags;

    public final boolean hidden;

    public final boolean locked;

    public final int pageIndex;

    public final PageOptions extras;

    /**
     * Parameter names differ from field names: `index` goes to `pageIndex`, `content` to `domain`,
     * `desc` to `description`, `title` to `label` and `acl` to `locked`. `bounds` and `extras` are
     * stored as given, even when null.
     */
    public EditorAnnotation(String name,
            int index,
            int type,
            RectF bounds,
            int role,
            String content,
            String desc,
            String title,
            float opacity,
            int flags,
            boolean hidden,
            boolean acl,
            PageOptions extras) {
        this.pageIndex = index;
        this.name = name == null ? "" : name;
        this.type = type;
        this.bounds = bounds;
        this.role = role;
        this.domain = content == null ? "" : content;
        this.description = desc == null ? "" : desc;
        this.label = title == null ? "" : title;
        this.opacity = opacity;
        this.flags = flags;
        this.hidden = hidden;
        this.locked = acl;
        this.extras = extras;
    }

    /**
     * Prints only the name, type, role, domain and bounds. Description, label, opacity, flags,
     * page and extras are left out.
     */
    @Override
    public final String toString() {
        return "PdfEditorAnnot{"
                + "nm='" + name + '\''
                + ", type=" + type
                + ", role=" + role
                + ", domain='" + domain + '\''
                + ", " + bounds
                + '}';
    }
}
