/*
 * Holds four optional side margins as Integer values, where null means unset.
 */
package hwpx.inset;

import com.ixronia.office.renderer.internal.common.HWPXObject;

/**
 * Four-side margins of an object; each side may be unset ({@code null}).
 */
public class Margins extends HWPXObject {
    public Integer left;
    public Integer top;
    public Integer right;
    public Integer bottom;

    @Override
    public final HWPXObject copy() {
        // Builds a new Margins that shares the same four Integer references. Integers are
        // immutable, so a later change to either object's fields does not affect the other, and
        // null sides stay null.
        Margins margin = new Margins();
        margin.left = left;
        margin.top = top;
        margin.right = right;
        margin.bottom = bottom;
        return margin;
    }

    @Override
    public final Object clone() {
        // Same field-by-field copy as copy(), returned as Object.
        Margins margin = new Margins();
        margin.left = left;
        margin.top = top;
        margin.right = right;
        margin.bottom = bottom;
        return margin;
    }
}
