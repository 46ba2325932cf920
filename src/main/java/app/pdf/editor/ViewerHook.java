/*
 * Declares an empty interface with no methods to implement.
 */
package app.pdf.editor;

public interface ViewerHook {}
