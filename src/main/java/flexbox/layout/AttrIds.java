/*
 * Two constant arrays of attribute ids, one for the flexbox container and one for its items.
 */
package flexbox.layout;

public abstract class AttrIds {

    // Styleable attribute resource ids.
    public static final int[] flexboxLayoutAttrs = new int[]{
            2130968628, 2130968629,
            2130969053, 2130969054, 2130969055,
            2130969174, 2130969175, 2130969397,
            2130969602, 2130969917, 2130969918,
            2130969919
    };

    /**
     * Entries ascend, as Android's styled-attribute lookup expects of an attribute array.
     */
    public static final int[] flexItemAttrs = new int[]{
            2130969414, 2130969469,
            2130969470, 2130969471, 2130969482,
            2130969483, 2130969484, 2130969485,
            2130969487, 2130969491
    };
}
