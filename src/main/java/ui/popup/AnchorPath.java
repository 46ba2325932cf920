/*
 * Pairs an overlay anchor with a list of path segments, starting from one segment.
 */
package ui.popup;

import java.util.ArrayList;

public final class AnchorPath {

	public final OverlayAnchor anchor;

	public final ArrayList segments = new ArrayList();

	public AnchorPath(OverlayAnchor xAnchor, String xSegment) {
		anchor = xAnchor;
		segments.add(xSegment);
	}

}
