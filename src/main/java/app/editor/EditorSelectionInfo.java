package app.editor;

import android.graphics.RectF;

import app.editing.ObjectKind;

/**
 * The editor's selection as the context toolbar sees it: what is selected, its rectangle in view
 * coordinates (the toolbar is placed next to it), and the flags that decide which actions it offers.
 */
public final class EditorSelectionInfo {
    public final ObjectKind kind;
    public final RectF bounds;
    public final boolean multiple;
    public final boolean locked;
    public final boolean editing;
    public final boolean replaceable;

    public EditorSelectionInfo(ObjectKind kind, RectF bounds, boolean multiple, boolean locked, boolean editing, boolean replaceable) {
        this.kind = kind;
        this.bounds = bounds;
        this.multiple = multiple;
        this.locked = locked;
        this.editing = editing;
        this.replaceable = replaceable;
    }

    /** Several objects, or one text block or image, are selected. */
    public boolean hasSelection() {
        return multiple || kind != ObjectKind.NONE;
    }
}
