/*
 * Parses the attributes of a slash element without storing them. type is compared
 * case-insensitively against five fixed names, and the two flags are run through
 * MathUtils.parseBoolean. Each of the three attributes requires the slash field to be set first.
 */
package hwpx.fill;

import node.ContentNode;
import handler.ElementHandler;
import handler.ElementType;
import objects.Slash;
import render.latex.LayoutMetrics;
import util.MathUtils;

/** Handles the {@code type}, {@code Crooked} and {@code isCounter}
 *  attributes of a slash; they are parsed but not stored. */
public final class SlashHandler extends ElementHandler {

    /**
     * Must be assigned before type, Crooked or isCounter arrive; each branch calls getClass on it,
     * so a null value throws a NullPointerException.
     */
    public Slash slash;

    @Override public final ElementType getType() { return ElementType.SlashCore; }

    @Override
    public final void setAttribute(String s, String v) {
        // Attribute names are matched case-sensitively, so "crooked" falls through and is ignored
        // like any unknown attribute.
        switch (s) {
            case "type": {
                Slash current = slash;
                if (v != null) {
                    String upper = v.toUpperCase();
                    // The matching slash type is looked up but not kept.
                    for (int type : LayoutMetrics.values(5)) {
                        String name;
                        // Values outside 1 to 5 reach the default branch, where throw null raises
                        // a NullPointerException.
                        switch (type) {
                            case 1:
                                name = "NONE";
                                break;
                            case 2:
                                name = "CENTER";
                                break;
                            case 3:
                                name = "CENTER_BELOW";
                                break;
                            case 4:
                                name = "CENTER_ABOVE";
                                break;
                            case 5:
                                name = "ALL";
                                break;
                            default:
                                throw null;
                        }
                        if (name.equals(upper)) {
                            break;
                        }
                    }
                }
                current.getClass();
                break;
            }
            case "Crooked": {
                Slash current = slash;
                // The parsed result is discarded; only the call itself runs.
                MathUtils.parseBoolean(v);
                current.getClass();
                break;
            }
            case "isCounter": {
                Slash current = slash;
                MathUtils.parseBoolean(v);
                current.getClass();
                break;
            }
        }
    }

    @Override
    public final ContentNode getNode() {
        // No node is exposed for a slash.
        return null;
    }

}
