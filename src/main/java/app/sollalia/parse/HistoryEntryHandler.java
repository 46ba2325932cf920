package app.sollalia.parse;

import handler.ElementHandler;
import handler.ElementType;

import node.ContentNode;
import app.model.node.TripleNode;

/**
 * Handler of one hhs:historyEntry element: HistoryHandler sets entry to the node that the element
 * fills before it forwards the element here.
 */
public final class HistoryEntryHandler extends ElementHandler {

    public TripleNode entry;

    @Override
    public final ElementType getType() {
        return ElementType.HistoryEntry;
    }

    @Override
    public final ContentNode getNode() {
        return entry;
    }
}
