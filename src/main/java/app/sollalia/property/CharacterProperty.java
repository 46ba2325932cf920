/*
 * Adds two sub-property slots to the three inherited from PropertyBase. copy rebuilds the object
 * slot by slot and then calls copyFrom on the new object with this one as the source; clone
 * delegates to copy.
 */
package app.sollalia.property;

public class CharacterProperty extends PropertyBase {
    public LineSpacingProperty fontRef;
    public IndentProperty ratioRef;

    @Override
    public final Object clone() { return this.copy(); }

    @Override
    public final CharacterProperty copy() {
        final CharacterProperty copy = new CharacterProperty();
        // A set slot is filled with a new empty object of the slot's type, so only whether the
        // slot was set carries over, not the original object. An unset slot stays null.
        if (this.fontRef != null) {
            copy.fontRef = new LineSpacingProperty();
        } else {
            copy.fontRef = null;
        }
        if (this.ratioRef != null) {
            copy.ratioRef = new IndentProperty();
        } else {
            copy.ratioRef = null;
        }
        if (this.primary != null) {
            copy.primary = new FontProperty();
        } else {
            copy.primary = null;
        }
        if (this.secondary != null) {
            copy.secondary = new TabProperty();
        } else {
            copy.secondary = null;
        }
        if (this.tertiary != null) {
            copy.tertiary = new NumberingProperty();
        } else {
            copy.tertiary = null;
        }
        // copyFrom runs last, after all five slots of the new object are assigned.
        copy.copyFrom(this);
        return copy;
    }
}
