/*
 * Exposes the four corner resize handles in one fixed order: NW, NE, SW, SE.
 */
package app.forms;


public final class CornerHandles {

    public static final ResizeHandle[] HANDLE_CORNERS = new ResizeHandle[]{ResizeHandle.NORTH_WEST, ResizeHandle.NORTH_EAST, ResizeHandle.SOUTH_WEST, ResizeHandle.SOUTH_EAST};

}
