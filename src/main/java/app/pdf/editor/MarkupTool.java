package app.pdf.editor;

/**
 * The text tools a page view's markup gesture serves: the three text markups, redaction and copy.
 */
public enum MarkupTool {
    HIGHLIGHT,
    UNDERLINE,
    STRIKE_OUT,
    REDACT,
    COPY
}
