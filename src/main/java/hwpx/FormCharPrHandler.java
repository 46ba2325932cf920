package hwpx;

import doc.shape.FormCharPr;
import handler.ElementHandler;
import handler.ElementType;
import node.ContentNode;
import util.MathUtils;

/**
 * Reads hp:formCharPr (charPrIDRef, followContext, autoSz, wordWrap) into target, which the form's
 * handler sets first.
 */
public final class FormCharPrHandler extends ElementHandler {
    public FormCharPr target;

    @Override
    public final ElementType getType() {
        return ElementType.FormCharPr;
    }

    @Override
    public final ContentNode getNode() {
        return null;
    }

    @Override
    public final void setAttribute(String name, String value) {
        switch (name) {
            case "charPrIDRef":
                target.charPrIDRef = value;
                break;
            case "followContext":
                target.followContext = MathUtils.parseBoolean(value);
                break;
            case "autoSz":
                target.autoSize = MathUtils.parseBoolean(value);
                break;
            case "wordWrap":
                target.wordWrap = MathUtils.parseBoolean(value);
                break;
            default:
                break;
        }
    }
}
