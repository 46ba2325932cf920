package app.model;

/**
 * The window insets the document chrome pads its bars by, one value per side in pixels.
 */
public final class ViewportInsets {
    public static final ViewportInsets EMPTY = new ViewportInsets(0, 0, 0, 0);

    public final int left;
    public final int top;
    public final int right;
    public final int bottom;

    public ViewportInsets(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }
}
