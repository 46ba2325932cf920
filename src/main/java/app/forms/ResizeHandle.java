package app.forms;

/** Handles for moving and resizing a field. */
public enum ResizeHandle {
    /**
     * NONE means no handle is active; the four corners follow MOVE.
     */
    NONE,
    MOVE,
    NORTH_WEST,
    NORTH_EAST,
    SOUTH_WEST,
    SOUTH_EAST
}
