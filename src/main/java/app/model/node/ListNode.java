/*
 * List node tagged with an ElementType; copy() creates a node of the same kind, adds a copy() of
 * each item in order, then copyFrom transfers base state, and clone() returns that copy.
 */
package app.model.node;

import node.ContentNode;
import handler.ElementType;

import java.util.ArrayList;

public class ListNode extends ContentNode {

	public final ElementType kind;

	public final ArrayList items;

	// Initializes the model node
	public ListNode(ElementType _kind) {
		this.kind = _kind;

		// Allocates collection storage
		items = new ArrayList();
	}

	@Override
	public final ElementType getType() {
		throw null;
	}

	public final Object clone() {
		return copy();
	}

	public final ListNode copy() {
		ListNode copy = new ListNode(this.kind);

		ArrayList source = this.items;
		int count = source.size();
		for (int idx = 0; idx < count; ++idx) {
			// Items must be AbstractNodes, or the cast throws ClassCastException; a null item
			// throws NullPointerException at element.copy().
			AbstractNode element = (AbstractNode) source.get(idx);
			AbstractNode clonedElement = (AbstractNode) element.copy();
			copy.items.add(clonedElement);
		}

		// Copy base content-node state
		copy.copyFrom(this);

		return copy;
	}
}
