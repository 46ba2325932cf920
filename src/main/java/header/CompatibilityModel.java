package header;

import handler.ElementType;
import node.ContentNode;
import nodes.NodeDescriptor;

/** The compatible-document part (hh:compatibleDocument) of an HWPX header and its layout compatibility items. */
public class CompatibilityModel extends ContentNode {

    public NodeDescriptor layoutDescriptor;

    @Override
    public ElementType getType() {
        return ElementType.CompatibleDocument;
    }

    @Override
    public CompatibilityModel copy() {
        CompatibilityModel copy = new CompatibilityModel();
        copy.layoutDescriptor = layoutDescriptor == null ? null : layoutDescriptor.copy();
        copy.copyFrom(this);
        return copy;
    }
}
