/*
 * Keeps an ordered list of DocumentState objects. copyFrom replaces its content with clones of
 * another list, and addEntry appends a fresh empty state and returns it.
 */
package doc.model;

import java.util.ArrayList;
import java.util.Iterator;

import collection.ItemContainer;

public final class StateList implements ItemContainer {

    public final ArrayList items = new ArrayList();

    public final void copyFrom(StateList source) {
        // If source is this same list, clearing also empties the source, so the list ends up
        // empty.
        items.clear();
        ArrayList sourceItems = source.items;

        for (Object item : sourceItems) {
            DocumentState documentState = (DocumentState) item;
            items.add(documentState.clone());
        }
    }

    @Override
    public final Iterator iterator() {
        return items.iterator();
    }

    @Override
    public final DocumentState addEntry() {
        DocumentState documentState = new DocumentState();
        items.add(documentState);
        return documentState;
    }

}
