/*
 * A ContentNode whose copy and clone both return a new CopyableObject filled by copyFrom(this).
 */
package hwpx.model;

import node.ContentNode;

import com.ixronia.office.renderer.internal.common.HWPXObject;

public class CopyableObject extends ContentNode {
    @Override
    public final HWPXObject copy() {
        ContentNode objectBase = new CopyableObject();
        objectBase.copyFrom(this);
        return objectBase;
    }

    @Override
    public final Object clone() {
        ContentNode objectBase = new CopyableObject();
        objectBase.copyFrom(this);
        return objectBase;
    }
}
