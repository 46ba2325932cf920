/*
 * Element handler for list items with no content node; setAttribute recognizes only value and
 * displayText, each of which throws NullPointerException when listItem is unset, and it ignores
 * every other name.
 */
package hwpx.parser.text;

import node.ContentNode;

import handler.ElementHandler;
import handler.ElementType;

import lordenia.PlainHwpxObject;

public final class ListItemHandler extends ElementHandler {

    public PlainHwpxObject listItem;

    @Override
    public final ElementType getType() {
        return ElementType.ListItem;
    }

    @Override
    public final ContentNode getNode() {
        return null;
    }

    @Override
    public final void setAttribute(String name, String value) {
        name.getClass();
        if (name.equals("value")) {
            this.listItem.getClass();
            return;
        }
        if (!name.equals("displayText")) {
            return;
        }
        this.listItem.getClass();
    }
}
