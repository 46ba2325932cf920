package app.geometry;

/**
 * A paragraph's character shape reference: the text position where the shape starts and the
 * shape's id.
 */
public final class Extent {
    public long start;
    public long length;
}
