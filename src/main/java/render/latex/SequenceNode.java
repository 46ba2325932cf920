/*
 * Concatenates the LaTeX of its nodes in deque order with no separators; an empty deque gives an
 * empty string.
 */
package render.latex;

import java.util.ArrayDeque;
import math.symbols.Persistable;

public final class SequenceNode implements Persistable {
	public final ArrayDeque nodes= new ArrayDeque();

	@Override
	public final String toString() {
		StringBuilder ret= new StringBuilder();
		for(Persistable node : (ArrayDeque<Persistable>)nodes) {
			ret.append(node);
		}
		return ret.toString();
	}
}
