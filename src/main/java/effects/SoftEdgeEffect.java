/*
 * Handles a soft-edge effect element for the parser: it reports its element type, exposes no
 * content node, and acts only on the radius attribute, which dereferences edge, so edge must be
 * set first.
 */
package effects;

import app.sollalia.model.Extra;
import handler.ElementHandler;
import handler.ElementType;
import node.ContentNode;
import util.MathUtils;

public final class SoftEdgeEffect extends ElementHandler {
	public Extra edge;

	@Override
	public final ElementType getType() {
		return ElementType.EffectsSoftEdge;
	}

	@Override
	public final ContentNode getNode() {
		return null;
	}

	@Override
	public final void setAttribute(String name, String value) {
		switch (name) {
			case "radius":
				Extra extra = edge;
				MathUtils.parseNumber(value);
				extra.getClass();
		}
	}
}
