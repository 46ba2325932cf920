package app.dispatch2;

import bitfield.BitFlags;

/**
 * The effects of an HWP picture: which are on (primary), and the shadow (secondary), glow
 * (tertiary), soft edge (extra) and reflection (quaternary), each null when the picture has none.
 */
public final class PictureEffects {
    public final BitFlags primary = new BitFlags(1);
    public Object secondary;
    public Object tertiary;
    public Object extra;
    public Object quaternary;
}
