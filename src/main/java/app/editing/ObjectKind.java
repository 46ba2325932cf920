package app.editing;

/** What the selected page object is: nothing, a text block or an image. */
public enum ObjectKind {
    NONE,
    TEXT,
    IMAGE
}
