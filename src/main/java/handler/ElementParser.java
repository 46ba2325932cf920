package handler;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import java.util.ArrayList;
import java.util.EnumMap;

/**
 * SAX side of the HWPX reader. It keeps one handler per element type. A handler that meets a
 * child element fetches the child's handler with getHandler, binds the node to fill, and starts
 * the element with startElement(null, null, name, attributes): the parser then hands the
 * attributes to that handler and sends it the element's children, text and end. Elements that no
 * handler takes are skipped with their content.
 */
public class ElementParser extends DefaultHandler {
    private final EnumMap<ElementType, ElementHandler> handlers = new EnumMap<>(ElementType.class);
    /** Handlers of the open elements, innermost last; null for a skipped element. */
    private final ArrayList<ElementHandler> open = new ArrayList<>();
    /** The handler last fetched, which the next startElement call of a handler opens. */
    private ElementHandler pending;

    /** Registers the handlers, each under its own type; the first handler reads the root element. */
    public ElementParser(ElementHandler... elementHandlers) {
        for (ElementHandler handler : elementHandlers) {
            handler.parser = this;
            handlers.put(handler.getType(), handler);
        }
        pending = elementHandlers.length > 0 ? elementHandlers[0] : null;
    }

    public ElementHandler getHandler(ElementType type) {
        ElementHandler handler = handlers.get(type);
        pending = handler;
        return handler;
    }

    /**
     * With a null uri, a handler opens the element for the handler it fetched last. Otherwise the
     * document's element goes to the handler of the innermost open element (or opens the root).
     */
    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) {
        if (uri == null || open.isEmpty()) {
            ElementHandler handler = pending;
            pending = null;
            if (handler != null) {
                for (int i = 0; i < attributes.getLength(); i++) {
                    handler.setAttribute(attributes.getQName(i), attributes.getValue(i));
                }
            }
            open.add(handler);
            return;
        }
        ElementHandler parent = open.get(open.size() - 1);
        int depth = open.size();
        if (parent != null) {
            parent.onStartElement(qName, attributes);
        }
        if (open.size() == depth) {
            open.add(null);
        }
    }

    /** Opens an element whose node has nothing to read, so that its end pairs with it. */
    public void startEmptyElement(String name, Attributes attributes) {
        pending = null;
        open.add(null);
    }

    @Override
    public void endElement(String uri, String localName, String qName) {
        if (open.isEmpty()) return;
        ElementHandler handler = open.remove(open.size() - 1);
        if (handler != null) {
            handler.endElement(qName);
        }
    }

    @Override
    public void characters(char[] ch, int start, int length) {
        if (open.isEmpty()) return;
        ElementHandler handler = open.get(open.size() - 1);
        if (handler != null) {
            handler.appendText(new String(ch, start, length));
        }
    }
}
