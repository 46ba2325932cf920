package manifest;

import com.ixronia.office.renderer.internal.common.HWPXObject;

import node.ContentNode;

/** The odf:algorithm element of an ODF manifest's encryption data, as filled by app.odf.encryption.AlgorithmElement. */
public final class AlgorithmData extends ContentNode {
    @Override
    public final HWPXObject copy() {
        AlgorithmData copy = new AlgorithmData();
        copy.copyFrom(this);
        return copy;
    }
}
