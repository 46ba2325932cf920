/*
 * Declares three named constants; the enum carries no data or behaviour.
 */
package app.editor;

public enum EditAction {EditText, InsertText, InsertImage}
