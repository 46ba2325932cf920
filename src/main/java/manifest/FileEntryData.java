package manifest;

import com.ixronia.office.renderer.internal.common.HWPXObject;

import node.ContentNode;

/** One odf:file-entry of a manifest; encryptionData is null for a file that is not encrypted. */
public final class FileEntryData extends ContentNode {
    public EncryptionDataInfo encryptionData;

    @Override
    public final HWPXObject copy() {
        FileEntryData copy = new FileEntryData();
        copy.encryptionData = encryptionData;
        copy.copyFrom(this);
        return copy;
    }
}
