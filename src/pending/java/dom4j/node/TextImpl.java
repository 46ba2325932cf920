package dom4j.node;

import strings.LayoutFactory;

import xml.Branch;
import xml.TextNode;

public final class TextImpl extends AbstractText implements TextNode {
    public final String text;
    public ParentNode parent;

    public TextImpl(String text) {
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
    public Branch getParent() {
        return this.parent;
    }

    @Override
    public void setParent(ParentNode parent) {
        this.parent = parent;
    }

    public String toString() {
        return LayoutFactory.appendAndGet(new StringBuilder().append(super.toString()).append(" [Text: \""), this.text, "\"]");
    }
}
