package forms;

/**
 * The handles of a selection box on a page, in the order of OverlayView's handle types 2 to 9.
 */
public enum FormHandle {
    TOP_LEFT, TOP_RIGHT, BOTTOM_LEFT, BOTTOM_RIGHT, MIDDLE_LEFT, TOP_MIDDLE, MIDDLE_RIGHT, BOTTOM_MIDDLE
}
