package app.annotation;

/**
 * What the editor's selection holds: nothing, one text block, one image, or several blocks.
 */
public enum SelectionKind {
    NONE,
    TEXT,
    IMAGE,
    MULTI
}
