/*
 * Holds three static int arrays of attribute ids, for buttons, icons and borders. Each array is in
 * ascending order, and five of the ids appear in all three arrays.
 */
package app.drawable;

/**
 * Attribute id arrays.
 */
public abstract class AttrIds {

    public static final int[] BUTTON_ATTRS = {
        2130969062,
        2130969063,
        2130969064,
        2130969065,
        2130969066,
        2130969067,
        2130969070,
        2130969792,
        2130969876
    };

    public static final int[] ICON_ATTRS = {
        2130969062,
        2130969063,
        2130969064,
        2130969066,
        2130969067,
        2130969068,
        2130969069
    };

    public static final int[] BORDER_ATTRS = {
            2130969019,
            2130969062,
            2130969063,
            2130969064,
            2130969066,
            2130969067,
            2130969068,
            2130969069,
            2130969998
    };
}
