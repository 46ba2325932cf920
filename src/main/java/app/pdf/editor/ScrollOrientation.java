/*
 * Directions in which the document scrolls: horizontal or vertical.
 */
package app.pdf.editor;

public enum ScrollOrientation {
    Horizontal,
    Vertical
}
