package headings;

import handler.ElementHandler;
import handler.ElementType;
import node.ContentNode;
import style.StyleValues;

/**
 * Handles {@code <hh:paraHead start=... level=... checkable=...>text</hh:paraHead>}, the head of
 * a bullet or numbering level. It writes into the {@link StyleValues} set by whoever started it:
 * start goes to count, level to index, checkable to flag and the head text to label.
 */
public final class ParaHeadHandler extends ElementHandler {
    public StyleValues style;

    @Override
    public final ElementType getType() {
        return ElementType.ParaHead;
    }

    @Override
    public final ContentNode getNode() {
        return null;
    }

    @Override
    public final void setAttribute(String name, String value) {
        switch (name) {
            case "start":
                style.count = Integer.valueOf(value);
                break;
            case "level":
                style.index = Integer.parseInt(value);
                break;
            case "checkable":
                style.flag = (byte) ("1".equals(value) || "true".equals(value) ? 1 : 0);
                break;
        }
    }

    @Override
    public final void appendText(String text) {
        style.label = style.label == null ? text : style.label + text;
    }
}
