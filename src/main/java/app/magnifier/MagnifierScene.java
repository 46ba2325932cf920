/*
 * Empty marker type; drawScene casts any instance to PdfPageView.
 */
package app.magnifier;

public interface MagnifierScene {
}
