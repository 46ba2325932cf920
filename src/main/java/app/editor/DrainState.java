/*
 * Declares three named constants; the enum has no fields or methods of its own.
 */
package app.editor;

public enum DrainState {DRAINED, STILL_WORKING, GONE}
