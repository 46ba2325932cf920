/*
 * Mutable layout values; minSize, ratio and order start at Float.MAX_VALUE, NaN and
 * Integer.MAX_VALUE.
 */
package tabindicator;

public final class LayoutSpec {

    public boolean explicit;

    public float
            grow;

    public int count;

    public float
            minSize = Float.MAX_VALUE,
            ratio = Float.NaN;

    public int order = Integer.MAX_VALUE;

}
