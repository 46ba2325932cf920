package header;

import app.odf.copy.DefaultObject;
import handler.ElementType;
import node.ContentNode;

import java.util.ArrayList;

/** One tab definition (hh:tabPr) of an HWPX header, with its tab stops (hh:tabItem). */
public class TabPr extends ContentNode {

    public final ArrayList<DefaultObject> tabItems = new ArrayList<>();

    @Override
    public ElementType getType() {
        return ElementType.TabPr;
    }

    @Override
    public TabPr copy() {
        TabPr copy = new TabPr();
        for (DefaultObject item : tabItems) {
            copy.tabItems.add((DefaultObject) item.copy());
        }
        copy.copyFrom(this);
        return copy;
    }
}
