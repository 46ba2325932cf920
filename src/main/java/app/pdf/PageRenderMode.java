package app.pdf;

/**
 * Render mode that PageAdapter reads before it builds a holder; 0 is the default.
 */
public final class PageRenderMode {
    public static int mode;
}
