/*
 * Records one annotation's page, type, state, bounds, text and author under a process-wide id. The
 * constructor copies both rectangles, so later edits to the caller's RectF objects leave the
 * snapshot unchanged; a null rectangle stays null.
 */
package app.annotation;

import android.graphics.RectF;

public final class AnnotationSnapshot {
    public WidgetSnapshot owner;
    public static long nextId = 1;
    public final long id;
    public final int pageIndex;
    public final int annotationType;
    public int state;
    public final RectF bounds;
    public final RectF previousBounds;
    public final String text;
    public final String author;

    public AnnotationSnapshot(int pageIndex, int type, int state, RectF bounds, RectF previousBounds, String text, String author) {
        // Taking the class lock gives concurrent constructions distinct ids: 1, then 2, then 3.
        synchronized (AnnotationSnapshot.class) {
            this.id = nextId++;
        }
        this.pageIndex = pageIndex;
        this.annotationType = type;
        this.state = state;
        this.bounds = bounds == null ? null : new RectF(bounds);
        this.previousBounds = previousBounds != null ? new RectF(previousBounds) : null;
        this.text = text;
        this.author = author;
    }

}
