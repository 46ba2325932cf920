/*
 * Declares an empty interface that has no methods or constants.
 */
package app.pdf.editor;

public interface PdfDecorMarker {}
