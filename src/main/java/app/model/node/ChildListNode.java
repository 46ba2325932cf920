/*
 * Ordered list of TripleNode children; copy() deep-copies each child in order into a new node,
 * then copyFrom transfers base ContentNode state, and clone() returns that same copy.
 */
package app.model.node;

import node.ContentNode;

import java.util.ArrayList;

public class ChildListNode extends ContentNode {

	public final ArrayList<TripleNode> children;

	public ChildListNode() {
		this.children = new ArrayList<TripleNode>();
	}

	public final Object clone() {
		return copy();
	}

	public final ChildListNode copy() {
		ChildListNode copy = new ChildListNode();

		ArrayList<TripleNode> source = this.children;
		int count = source.size();
		for (int idx = 0; idx < count; ++idx) {
			TripleNode element = source.get(idx);
			TripleNode clonedElement = element.copy();
			copy.children.add(clonedElement);
		}

		// Copy base content-node state
		copy.copyFrom(this);

		return copy;
	}
}
