package shapes;

/** A reference to a drawing shape by its id, matched by escher.filter.PropertyPredicate. */
public final class ShapeRef {
    public Integer id;
}
