package nodes;

/**
 * A node of the doubly linked list that PolyHolder kind 12 keeps: data is its head and extra its
 * tail. The kind is fixed at construction.
 */
public final class ListNode {
    public final int kind;
    public Object value;
    public Object next;
    public Object prev;

    public ListNode(int kind, boolean unused) {
        this.kind = kind;
    }
}
