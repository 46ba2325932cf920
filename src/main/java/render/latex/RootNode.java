/*
 * Renders a radical as LaTeX: index 3 with radicand x gives \sqrt[3]{x}, and a null index gives
 * \sqrt{x}.
 */
package render.latex;

import math.symbols.Persistable;

public final class RootNode implements Persistable {
	public final Persistable index;
	public final Persistable radicand;

	public RootNode(Persistable index, Persistable radicand) {
		this.index= index;
		this.radicand= radicand;
	}

	@Override
	public final String toString() {
		return (index == null ? "\\sqrt" : "\\sqrt[" + index.toString() + "]") + "{" + radicand + "}";
	}
}
