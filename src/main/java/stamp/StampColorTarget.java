package stamp;

import annotation.AnnotationCategory;

/**
 * The visual stamp whose color sheet is open: its page, annotation, category, current color and
 * the stamp request generation that opened the sheet.
 */
public final class StampColorTarget {
    public final int page;
    public final int annotationId;
    public final AnnotationCategory category;
    public final int color;
    public final long generation;

    public StampColorTarget(int page, int annotationId, AnnotationCategory category, int color, long generation) {
        this.page = page;
        this.annotationId = annotationId;
        this.category = category;
        this.color = color;
        this.generation = generation;
    }
}
