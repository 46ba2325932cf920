/*
 * A dom4j text node with fixed text and a settable parent element that reports DOM node type 3,
 * the text-node code.
 */
package dom4j.node;

import app.layout.LayoutFactory;

import org.dom4j.Element;
import org.dom4j.Text;
import org.dom4j.tree.AbstractText;

public final class TextImpl extends AbstractText implements Text {
    public final String text;
    public Element parent;

    public TextImpl(String text) {
        // This class has no setter for the text, so different content needs a new node.
        this.text = text;
    }

    @Override
    public boolean isReadOnly() {
        return false;
    }

    @Override
    public short getNodeType() {
        return 3;
    }

    @Override
    public String getText() {
        return this.text;
    }

    @Override
    public Element getParent() {
        return this.parent;
    }

    @Override
    public void setParent(Element parent) {
        this.parent = parent;
    }

    public String toString() {
        return LayoutFactory.concat(new StringBuilder().append(super.toString()).append(" [Text: \""), this.text, "\"]");
    }
}
