package parts;

/** The reflection effect of an HWP picture, by its kind. */
public final class MetaBlock {
    public final int kind;

    public MetaBlock(int kind) {
        this.kind = kind;
    }
}
