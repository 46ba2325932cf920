package app.model;

/**
 * How the document's pages are laid out and scrolled: page by page or continuous, vertical or
 * horizontal.
 */
public enum LayoutMode {
    PAGE_HORIZONTAL,
    PAGE_VERTICAL,
    CONTINUOUS_HORIZONTAL,
    CONTINUOUS_VERTICAL
}
