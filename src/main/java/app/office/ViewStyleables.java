/*
 * Holds one shared empty int array constant.
 */
package app.office;

public abstract class ViewStyleables {
    public static final int[] EMPTY = new int[0];
}
