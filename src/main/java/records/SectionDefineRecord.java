package records;

import chart.ControlKind;

import material.shape.CompositeHandler;

public final class SectionDefineRecord extends ControlRecord {
    public final CompositeHandler section = new CompositeHandler(26, (byte) 0);

    public SectionDefineRecord() {
        super(ControlKind.SectionDefine.id);
    }

    /**
     * The cast is the only effect, so a source of another class throws ClassCastException.
     */
    @Override
    public final void copyFrom(ControlRecord source) {
        // Only the type is checked; the section is not copied.
        SectionDefineRecord other = (SectionDefineRecord) source;
    }
}
