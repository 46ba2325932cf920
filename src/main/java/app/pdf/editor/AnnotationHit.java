package app.pdf.editor;

import android.graphics.RectF;

import annotation.AnnotationCategory;

/**
 * An annotation or editable item found under a touch on a page: its id, bounds in page points,
 * type, edit kind (0 for a plain annotation), whether it can be recoloured, and its category.
 */
public final class AnnotationHit {
    public final int id;
    public final RectF bounds;
    public final int type;
    public final int editKind;
    public final boolean recolorable;
    public final AnnotationCategory category;

    public AnnotationHit(int id, RectF bounds, int type, boolean recolorable, AnnotationCategory category) {
        this(id, bounds, type, 0, recolorable, category);
    }

    public AnnotationHit(int id, RectF bounds, int type, int editKind, AnnotationCategory category) {
        this(id, bounds, type, editKind, false, category);
    }

    public AnnotationHit(int id, RectF bounds, int type, int editKind, boolean recolorable,
            AnnotationCategory category) {
        this.id = id;
        this.bounds = bounds;
        this.type = type;
        this.editKind = editKind;
        this.recolorable = recolorable;
        this.category = category == null ? AnnotationCategory.NONE : category;
    }
}
