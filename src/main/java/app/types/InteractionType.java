/*
 * Three interaction kinds, click, selection and text change, with no attached data.
 */
package app.types;

public enum InteractionType {
    CLICK,
    SELECTED,
    TEXT_CHANGED
}
