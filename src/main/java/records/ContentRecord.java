package records;

import chart.ControlKind;

import sized.SizedHolder;

/**
 * This record's type id always comes from ControlKind.Content.
 */
public final class ContentRecord extends ControlRecord {
    public final SizedHolder extra = new SizedHolder(20);

    public ContentRecord() {
        super(ControlKind.Content.id);
    }

    /**
     * The cast is the only effect, so a source of another class throws.
     */
    @Override
    public final void copyFrom(ControlRecord source) {
        // Only the type is checked; the holder is not copied.
        ContentRecord other = (ContentRecord) source;
    }
}
