/*
 * A BodyElement without a ControlRecord whose copy and clone return the instance itself, so
 * copying EMPTY always gives EMPTY back.
 */
package escher.filter;

import chart.BodyElement;

import records.ControlRecord;

public final class EmptyRecord extends BodyElement {
    public static final EmptyRecord EMPTY = new EmptyRecord(null);

    @Override
    public final BodyElement copy() {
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
