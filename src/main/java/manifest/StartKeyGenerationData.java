package manifest;

import com.ixronia.office.renderer.internal.common.HWPXObject;

import node.ContentNode;

/** The odf:start-key-generation element of an ODF manifest's encryption data, as filled by app.odf.encryption.StartKeyGenerationElement. */
public final class StartKeyGenerationData extends ContentNode {
    @Override
    public final HWPXObject copy() {
        StartKeyGenerationData copy = new StartKeyGenerationData();
        copy.copyFrom(this);
        return copy;
    }
}
