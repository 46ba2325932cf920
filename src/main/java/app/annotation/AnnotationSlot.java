/*
 * Pairs a page name with that page's widget info; both references are fixed at construction.
 */
package app.annotation;

import app.holder.WidgetInfo;

public final class AnnotationSlot {
    public final String pageName;
    public final WidgetInfo pageAnnotations;

    public AnnotationSlot(String pageName, WidgetInfo pageAnnotations) {
        this.pageName = pageName;
        this.pageAnnotations = pageAnnotations;
    }
}
