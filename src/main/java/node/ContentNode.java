package node;

import com.ixronia.office.renderer.internal.common.HWPXObject;

/**
 * Base of the HWPX document-model nodes that the element handlers fill. A node's copy() builds
 * the new node from its own fields and then calls copyFrom, which carries over what the base
 * holds; this base holds no state of its own, so nothing more is copied.
 */
public abstract class ContentNode extends HWPXObject {

    /** Carries the base state of source over to this node. */
    public void copyFrom(ContentNode source) {
    }
}
