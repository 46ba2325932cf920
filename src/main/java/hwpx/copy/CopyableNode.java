/*
 * copy and clone both return a fresh CopyableNode that copyFrom fills from the receiver, so the
 * two paths give identical results.
 */
package hwpx.copy;

import com.ixronia.office.renderer.internal.common.HWPXObject;

import node.ContentNode;

public class CopyableNode extends ContentNode {

    @Override
    public final HWPXObject copy() {
        CopyableNode copy = new CopyableNode();
        copy.copyFrom(this);
        return copy;
    }

    @Override
    public final Object clone() {
        CopyableNode copy = new CopyableNode();
        copy.copyFrom(this);
        return copy;
    }
}
