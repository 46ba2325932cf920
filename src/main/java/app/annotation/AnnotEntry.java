/*
 * Holds one drawing that AnnotationManager submitted, while its queued task runs: the page and
 * object it targets, the annotation drawn meanwhile, and flags read under the entry's own lock.
 */
package app.annotation;

import annotation.DrawingAnnotation;

public final class AnnotEntry {
    public final long id;
    public final int pageIndex;
    public final long objectNumber;
    /** The manager's revision when the drawing was submitted. */
    public long revision;
    public DrawingAnnotation annotation;
    public boolean added;
    public boolean finished;
    public boolean handled;
    public boolean needsRefresh;
    public Boolean result;

    public AnnotEntry(long id, int pageIndex, long objectNumber, DrawingAnnotation annotation) {
        this.id = id;
        this.pageIndex = pageIndex;
        this.objectNumber = objectNumber;
        this.annotation = annotation;
    }
}
