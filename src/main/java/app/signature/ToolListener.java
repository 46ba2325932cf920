/*
 * A marker interface with no methods that serves as the toolbar's listener type.
 */
package app.signature;

public interface ToolListener {}
