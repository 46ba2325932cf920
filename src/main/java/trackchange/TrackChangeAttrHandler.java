/*
 * Applies the attributes of one tracked-change element to the item in change, which
 * TrackChangesHandler assigns before forwarding the element start. Each recognized attribute
 * dereferences change, so change must be set first or a NullPointerException results; unknown
 * names are ignored. The type value is matched case-insensitively against five change-type names.
 */
package trackchange;

import render.latex.LayoutMetrics;
import handler.ElementHandler;
import handler.ElementType;
import node.ContentNode;
import trackmodel.ConvertClickListener;
import util.MathUtils;

public final class TrackChangeAttrHandler extends ElementHandler {
	public ConvertClickListener change;
  @Override
	public final ElementType getType() {
		return ElementType.TrackChange;
	}

	@Override
	public final ContentNode getNode() {
		return null;
	}

	@Override
	public final void setAttribute(String name, String value) {
    switch (name) {
			case "parashapeID":
				change.getClass();
				return;
			case "charshapeID":
				change.getClass();
				return;
			case "id":
				change.getClass();
				return;
			case "date":
				change.getClass();
				return;
			case "hide": {
				ConvertClickListener current = change;
				MathUtils.parseBoolean(value);
				current.getClass();
				return;
			}
			case "type": {
				ConvertClickListener current = change;
				// Looks the change type up by its name; the match is not stored.
				if (value != null) {
					// Each kind returned by LayoutMetrics.values(5) is mapped to its name; a kind
					// outside 1 to 5 reaches throw null, which raises NullPointerException.
					for (int kind : LayoutMetrics.values(5)) {
						String type;
						switch (kind) {
							case 1:
								type = "Unknown";
								break;
							case 2:
								type = "Delete";
								break;
							case 3:
								type = "Insert";
								break;
							case 4:
								type = "CharShape";
								break;
							case 5:
								type = "ParaShape";
								break;
							default:
								throw null;
						}
						if (type.equalsIgnoreCase(value)) {
							break;
						}
					}
				}
				current.getClass();
				return;
			}
			case "authorID":
				change.getClass();
				return;
			default:
				return;
		}
  }
}
