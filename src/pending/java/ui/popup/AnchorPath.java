package ui.popup;

import java.util.ArrayList;

public final class AnchorPath {

	public final anchors.AnchorKind anchor;

	/**
	 * Starts with exactly the one segment passed to the constructor.
	 */
	public final ArrayList segments = new ArrayList();

	public AnchorPath(anchors.AnchorKind xAnchor, String xSegment) {
		anchor = xAnchor;
		segments.add(xSegment);
	}

}
