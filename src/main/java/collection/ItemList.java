/*
 * Keeps an ordered list of DocumentState entries plus optional header and footer styles. addEntry
 * appends a new empty entry and returns it so the caller can fill it in place, and iterator walks
 * the entries in insertion order. clone builds an independent list by cloning every entry and each
 * style that is present.
 */
package collection;

import doc.model.DocumentState;

import hwpx.context.StyleState;

import java.util.ArrayList;
import java.util.Iterator;

public final class ItemList implements ItemContainer {
    public final ArrayList items;
    public StyleState header,footer;

    public ItemList() {
        items = new ArrayList();
        header = null;
        footer = null;
    }

    @Override
    public final Iterator iterator() {
        return items.iterator();
    }

    @Override
    public final DocumentState addEntry() {
        DocumentState state = new DocumentState();
        items.add(state);
        return state;
    }

    @Override
    public final Object clone() {
        ItemList copy = new ItemList();
        ArrayList copiedItems = copy.items;
        copiedItems.clear();
        ArrayList items = this.items;
        int i = 0;
        int size = items.size();
        while (true) {
            int next = i + 1;
            if (i >= size) {
                break;
            }
            copiedItems.add(((DocumentState) items.get(i)).clone());
            i = next;
        }

        StyleState header = this.header;
        // A null header or footer stays null in the copy; a present one is cloned.
        if (header != null)
            copy.header = header.clone();
        else copy.header = null;
        StyleState footer = this.footer;
        if (footer != null)
            copy.footer = footer.clone();
        else copy.footer = null;

        return copy;
    }

}
