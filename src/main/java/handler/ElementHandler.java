package handler;

import com.ixronia.office.renderer.internal.common.HWPXObject;

import node.ContentNode;

import org.xml.sax.Attributes;

/**
 * Reads one kind of element of an HWPX part: the parser hands it the element's attributes, its
 * child elements and its text, and it fills the node that getNode returns. A handler that does
 * not override a hook ignores what that hook is given.
 */
public abstract class ElementHandler {
    /** The parser this handler belongs to, set when the handler is registered with it. */
    public ElementParser parser;

    public abstract ElementType getType();

    public abstract ContentNode getNode();

    /** One attribute of the element. */
    public void setAttribute(String name, String value) {
    }

    /** A child element starts inside the element: the handler binds and starts its handler. */
    public void onStartElement(String name, Attributes attributes) {
    }

    /** Builds the child element as a detached object, for content read outside the node. */
    public HWPXObject createChild(String name, Attributes attributes) {
        return null;
    }

    /** Text inside the element. */
    public void appendText(String text) {
    }

    /** The element ends. */
    public void endElement(String name) {
    }
}
