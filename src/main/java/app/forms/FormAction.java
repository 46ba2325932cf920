package app.forms;

/** Form action available for the current field selection. */
public enum FormAction {
    /**
     * NONE means no form action applies to the current selection.
     */
    NONE,
    FILL,
    DETAILS,
    DELETE
}
