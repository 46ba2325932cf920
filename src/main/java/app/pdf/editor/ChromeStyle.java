package app.pdf.editor;

/**
 * How the PDF viewer's bars (top bar, dock, thumbnail strip) are shown, a reader setting of
 * DocumentActivity beside its page layout and scroll orientation. DEFAULT is the layout that
 * ChromeLayoutManager builds.
 */
public enum ChromeStyle {
    DEFAULT
}
