/*
 * Four drag directions, one constant each for up, down, left and right.
 */
package app.sheet;

public enum DragDirection {
    DragToUp, DragToBottom, DragToLeft, DragToRight;
}
