/*
 * Pairs an order value with an index and sorts by order, then by index.
 */
package flexbox.layout;

public final class FlexOrderEntry implements Comparable {

    public int order;
    public int index;

    @Override
    public int compareTo(Object o) {
        FlexOrderEntry other = (FlexOrderEntry) o;
        if (order != other.order) {
            return order - other.order;
        }
        // Equal orders fall back to index: order 1 index 2 sorts before order 1 index 5.
        return index - other.index;
    }

    @Override
    public String toString() {
        return "Order{" +
                "order=" + order +
                ", index=" + index +
                '}';
    }
}
