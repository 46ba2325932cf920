package escher.filter;

import chart.Element2;

import records.ControlRecord;

public final class EmptyRecord extends Element2 {
    public static final EmptyRecord EMPTY = new EmptyRecord(null);

    @Override
    public final Element2 copy() {
        return this;
    }

    @Override
    public final Object clone() {
        return this;
    }

    public EmptyRecord(ControlRecord record2) {
        super(record2);
    }
}
