package hwpx.parser.text;

import hwpx.content.ContentNode;

import hwpx.handler.ElementHandler;
import hwpx.handler.ElementType;

import hwpx.list.ListItem;

public final class ListItemHandler extends ElementHandler {

    public ListItem listItem;

    @Override
    public final ElementType getElementType() {
        return ElementType.ListItem;
    }

    @Override
    public final ContentNode getSubHandler() {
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
