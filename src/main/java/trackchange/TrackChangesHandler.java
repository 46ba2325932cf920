/*
 * Handles a track-changes container element: each hh:trackChange child gets a
 * ConvertClickListener, which is handed to the TrackChange attribute handler before the parser
 * forwards the element start, so the attributes land on that item. getNode exposes changes.
 */
package trackchange;

import com.ixronia.office.renderer.internal.common.HWPXObject;

import handler.ElementHandler;
import handler.ElementType;

import node.ContentNode;
import nodes.NodeDescriptor;

import org.xml.sax.Attributes;

import trackmodel.ConvertClickListener;

public final class TrackChangesHandler extends ElementHandler {
	public NodeDescriptor changes;

	@Override
	public final ElementType getType() {
		return ElementType.TrackChanges;
	}

	@Override
	public final ContentNode getNode() {
		return changes;
	}

	@Override
	public final HWPXObject createChild(String name, Attributes attrs) {
		ConvertClickListener c = null;
		switch (name) {
			case "hh:trackChange":
				// The assignment must precede startElement, because the attribute handler
				// dereferences change. There is no break, so control falls into default and
				// returns the new item; any other name returns null.
				c = new ConvertClickListener();
				((TrackChangeAttrHandler) parser.getHandler(ElementType.TrackChange)).change = c;
				parser.startElement(null, null, name, attrs);
			default:
				return c;

		}
	}

	/**
	 * Appends a new item to changes and binds it to the attribute handler; other names are ignored.
	 */
	@Override
	public final void onStartElement(String name, Attributes attrs) {
		ConvertClickListener c = null;
		switch (name) {
			case "hh:trackChange":
				c = (ConvertClickListener) changes.create();
				((TrackChangeAttrHandler) parser.getHandler(ElementType.TrackChange)).change = c;
				parser.startElement(null, null, name, attrs);
		}
	}
}
