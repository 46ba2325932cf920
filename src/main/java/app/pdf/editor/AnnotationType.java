/*
 * Names five annotation kinds: highlight, underline, strike-out, redact and copy.
 */
package app.pdf.editor;

public enum AnnotationType {
    HIGHLIGHT,
    UNDERLINE,
    STRIKE_OUT,
    REDACT,
    COPY
}
