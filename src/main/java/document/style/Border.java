package document.style;

import bitfield.BitFlags;

public final class Border {
    public final BitFlags flags;
    public int value1;
    public int value2;
    public int value3;
    public int value4;
    public int value5;
    /** Line spacing: a percentage or a fixed amount, by the spacing kind in flags. */
    public int lineSpacing;
    /** The 1-based id of the paragraph's numbering or bullet. */
    public int headId;

    /**
     * Copies the flag bits and all five ints into a fresh Border that has its own BitFlags.
     */
    @Override
    public final Object clone() {
        Border border = new Border();
        long bits = flags.bits;
        border.flags.bits = bits;
        border.value1 = value1;
        border.value2 = value2;
        border.value3 = value3;
        border.value4 = value4;
        border.value5 = value5;
        border.lineSpacing = lineSpacing;
        border.headId = headId;
        return border;
    }

    public Border() {
        super();
        this.flags = new BitFlags(4);
    }
}
