package manifest;

import com.ixronia.office.renderer.internal.common.HWPXObject;

import node.ContentNode;

/** The odf:encryption-data element of a manifest file entry and its three children. */
public final class EncryptionDataInfo extends ContentNode {
    public StartKeyGenerationData startKeyGeneration;
    public KeyDerivationData keyDerivation;
    public AlgorithmData algorithm;

    @Override
    public final HWPXObject copy() {
        EncryptionDataInfo copy = new EncryptionDataInfo();
        copy.startKeyGeneration = startKeyGeneration;
        copy.keyDerivation = keyDerivation;
        copy.algorithm = algorithm;
        copy.copyFrom(this);
        return copy;
    }
}
