/*
 * A Predicate that compares one integer field of its input with a fixed value, with kind choosing
 * the field and the expected input type: a LineSegment offset, a Font2 items value, a ShapeRef id,
 * or an EscherProperty number for any other kind.
 */
package escher.filter;

import java.util.function.Predicate;

import org.apache.poi.ddf.EscherProperty;

import document.style.Font2;

import line.LineSegment;

import shapes.ShapeRef;

public final class PropertyPredicate implements Predicate {
    public final int kind;
    public final int value;

    /**
     * The arguments come as value then kind, which is the reverse of the field order.
     */
    public PropertyPredicate(int value, int kind) {
        this.kind = kind;
        this.value = value;
    }

    @Override
    public final boolean test(Object obj) {
        switch (this.kind) {
            case 0:
                return ((LineSegment) obj).offset == this.value;
            case 1:
                return ((Font2) obj).items.value == this.value;
            case 2:
                return ((ShapeRef) obj).id.intValue() == this.value;
            default:
                return ((EscherProperty) obj).getPropertyNumber() == this.value;
        }
    }
}
