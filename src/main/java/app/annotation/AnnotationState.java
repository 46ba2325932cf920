package app.annotation;

import app.bitmap.PageBounds;

/**
 * Layout state of one PageBlock: the page entry it lies on, the box its parent gives it
 * (left, top, width, height, offsets and insets), the flags handed down, and the measured values
 * that ensureLayout caches.
 */
public final class AnnotationState {
    public final int index;
    public final PageBounds bounds;
    public final boolean hasBounds;

    public boolean measured;
    public float measuredWidth;
    public float measuredHeight;
    public float end;
    public boolean startVisible;
    public boolean endVisible;

    public float left;
    public float top;
    public float width;
    public float height;
    public float rotation;
    public float offsetX;
    public float offsetY;
    public float horizontalInset;
    public float verticalInset;

    public boolean visible = true;
    public boolean cellMode;
    public boolean bordered;
    public boolean autoWidth = true;
    public boolean paginated = true;
    public Object context;
    public Object options;

    public AnnotationState(int index, PageBounds bounds) {
        this.index = index;
        this.bounds = bounds;
        this.hasBounds = bounds != null;
    }
}
