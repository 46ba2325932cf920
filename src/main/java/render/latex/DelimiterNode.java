/*
 * Renders a left or right LaTeX delimiter. A null delimiter gives the invisible \left. form, and a
 * side other than 1 or 2 makes toString throw NullPointerException.
 */
package render.latex;

import math.symbols.Persistable;

public final class DelimiterNode implements Persistable {
	// 1 = left, 2 = right
	public final int side;
	public final Persistable delimiter;

	public DelimiterNode(int side, Persistable delimiter) {
		this.side= side;
		this.delimiter= delimiter;
	}

	@Override
	public final String toString() {
		StringBuilder ret= new StringBuilder("\\");
		switch(side) {
		case 1:
			ret.append("left");
			break;
		case 2:
			ret.append("right");
			break;
		default:
			throw new NullPointerException();
		}
		ret.append(delimiter == null ? "." : delimiter);
		return ret.toString();
	}
}
