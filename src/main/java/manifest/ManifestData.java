package manifest;

import com.ixronia.office.renderer.internal.common.HWPXObject;

import node.ContentNode;

import java.util.ArrayList;

/** An ODF manifest: its file entries in document order. */
public final class ManifestData extends ContentNode {
    public final ArrayList<FileEntryData> fileList = new ArrayList<>();

    @Override
    public final HWPXObject copy() {
        ManifestData copy = new ManifestData();
        copy.fileList.addAll(fileList);
        copy.copyFrom(this);
        return copy;
    }
}
