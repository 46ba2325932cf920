/*
 * Carries seven untyped values plus a fixed owner. copy builds a shallow duplicate that points at
 * the same seven value objects and the same owner, and clone simply delegates to copy.
 */
package app.sollalia.model;

import com.ixronia.office.renderer.internal.common.HWPXObject;

public class ValueHolder extends HWPXObject {
    public Object valueOne;
    public Object valueTwo;
    public Object valueThree;
    public Object valueFour;
    public Object valueFive;
    public Object valueSix;
    public Object valueSeven;
    public final content.ContentOwner owner;

    public ValueHolder(final content.ContentOwner owner) { this.owner = owner; }

    @Override
    public final ValueHolder copy() {
        // The owner goes through the constructor, so a copy stays tied to the very same
        // ContentOwner as its source.
        final ValueHolder copy = new ValueHolder(this.owner);
        copy.valueOne = this.valueOne;
        copy.valueTwo = this.valueTwo;
        copy.valueThree = this.valueThree;
        copy.valueFour = this.valueFour;
        copy.valueFive = this.valueFive;
        copy.valueSix = this.valueSix;
        copy.valueSeven = this.valueSeven;
        return copy;
    }

    @Override
    public final Object clone() { return this.copy(); }
}
