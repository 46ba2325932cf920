/*
 * Names the form edit operations, from taking a snapshot through undo and redo.
 */
package app.forms;

/** Form edit operations. */
public enum EditAction {
    SNAPSHOT,
    CREATE,
    BOUNDS,
    FILL,
    DETAILS,
    DELETE,
    UNDO,
    REDO
}
