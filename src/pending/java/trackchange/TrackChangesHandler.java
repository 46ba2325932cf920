package trackchange;

import com.ixronia.office.renderer.internal.common.HWPXObject;

import handler.ElementHandler;
import handler.ElementType;

import node.ContentNode;
import node.TemplateStore;

import org.xml.sax.Attributes;

import trackmodel.ConvertClickListener;

public final class TrackChangesHandler extends ElementHandler {
	public TemplateStore changes;

	@Override
	public final ElementType getType() {
		return ElementType.TrackChanges;
	}

	@Override
	public final ContentNode getResult() {
		return changes;
	}

	/**
	 * Binds the new item to the attribute handler before startElement, so the attribute callbacks
	 * reach it.
	 */
	@Override
	public final HWPXObject createChild(String name, Attributes attrs) {
		ConvertClickListener c = null;
		switch (name) {
			case "hh:trackChange":
				c = new ConvertClickListener();
				((TrackChangeAttrHandler) context.getHandler(ElementType.TrackChange)).change = c;
				context.startElement(null, null, name, attrs);
			// Falls through: returns the new item for hh:trackChange and null for any other name.
			default:
				return c;

		}
	}

	/**
	 * Takes the next stored item instead of creating one; other names are ignored.
	 */
	@Override
	public final void reuseChild(String name, Attributes attrs) {
		ConvertClickListener c = null;
		switch (name) {
			case "hh:trackChange":
				c = (ConvertClickListener) changes.nextItem();
				((TrackChangeAttrHandler) context.getHandler(ElementType.TrackChange)).change = c;
				context.startElement(null, null, name, attrs);
		}
	}
}
