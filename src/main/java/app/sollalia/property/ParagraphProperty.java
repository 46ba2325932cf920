/*
 * Adds margin and spacing slots to the three inherited from PropertyBase. copy rebuilds the object
 * slot by slot and then calls copyFrom on the new object with this one as the source; clone
 * delegates to copy.
 */
package app.sollalia.property;

public class ParagraphProperty extends PropertyBase {
    public BorderProperty margin;
    public ShadeProperty spacing;

    @Override
    public final Object clone() { return this.copy(); }

    @Override
    public final ParagraphProperty copy() {
        final ParagraphProperty copy = new ParagraphProperty();
        // A non-null slot becomes a new empty object of its type and a null slot stays null, so
        // only whether each slot is set is carried over.
        if (this.margin != null) {
            copy.margin = new BorderProperty();
        } else {
            copy.margin = null;
        }
        if (this.spacing != null) {
            copy.spacing = new ShadeProperty();
        } else {
            copy.spacing = null;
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
        copy.copyFrom(this);
        return copy;
    }
}
