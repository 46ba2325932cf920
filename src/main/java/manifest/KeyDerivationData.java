package manifest;

import com.ixronia.office.renderer.internal.common.HWPXObject;

import node.ContentNode;

/** The odf:key-derivation element of an ODF manifest's encryption data, as filled by app.odf.encryption.KeyDerivationElement. */
public final class KeyDerivationData extends ContentNode {
    @Override
    public final HWPXObject copy() {
        KeyDerivationData copy = new KeyDerivationData();
        copy.copyFrom(this);
        return copy;
    }
}
