package records;

import chart.ControlKind;

import sized.SizedHolder;

/**
 * This record's type id always comes from ControlKind.PageHide.
 */
public final class PageHideRecord extends ControlRecord {
    public final SizedHolder marks = new SizedHolder(19);

    public PageHideRecord() {
        super(ControlKind.PageHide.id);
    }

    @Override
    public final void copyFrom(ControlRecord source) {
        // Only the type is checked; the marks are not copied.
        PageHideRecord pageHideRecord = (PageHideRecord) source;
    }
}
