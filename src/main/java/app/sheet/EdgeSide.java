/*
 * The four sides of a rectangle: left, right, top and bottom.
 */
package app.sheet;

public enum EdgeSide {
    Left, Right, Top, Bottom;
}
