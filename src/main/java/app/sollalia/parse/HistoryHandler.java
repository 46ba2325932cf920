/*
 * Collects history entries into a ChildListNode: each historyEntry element becomes a TripleNode,
 * which is handed to the HistoryEntry handler as its entry before the element is forwarded to the
 * parser. onStartElement also appends the node to history.children, while createChild only returns
 * it. history must be set before onStartElement or setAttribute runs, and other element names do
 * nothing.
 */
package app.sollalia.parse;

import handler.ElementHandler;
import handler.ElementType;

import node.ContentNode;
import app.model.node.ChildListNode;
import app.model.node.TripleNode;

import com.ixronia.office.renderer.internal.common.HWPXObject;

import org.xml.sax.Attributes;

public final class HistoryHandler extends ElementHandler {

    public ChildListNode history;

    @Override
    public final ElementType getType() {
        return ElementType.History;
    }

    @Override
    public final ContentNode getNode() {
        return history;
    }

    @Override
    public final void setAttribute(String key, String value) {
        switch (key) {
            case "version": {
                // getClass() only checks history for null here, throwing NullPointerException if
                // it is unset.
                history.getClass();
                break;
            }
        }
    }

    @Override
    public final void onStartElement(String name, Attributes attributes) {
        switch (name) {
            case "hhs:historyEntry":

                ChildListNode child = history;

                child.getClass();

                TripleNode historyEntry = new TripleNode();

                child.children.add(historyEntry);

                ((HistoryEntryHandler) super.parser
                        .getHandler(ElementType.HistoryEntry))
                        .entry = historyEntry;

                super.parser.startElement(null, null, name, attributes);

                break;
        }
    }

    @Override
    public final HWPXObject createChild(String name, Attributes attributes) {
        switch (name) {
            case "hhs:historyEntry":

                // Unlike onStartElement, history is neither read nor appended to, so this path
                // works with history unset.
                TripleNode child = new TripleNode();

                ((HistoryEntryHandler) super.parser
                        .getHandler(ElementType.HistoryEntry))
                        .entry = child;

                super.parser.startElement(null, null, name, attributes);

                return child;
            default:
                return null;
        }
    }
}
