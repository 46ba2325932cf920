package docinfo;

import com.ixronia.office.renderer.internal.common.HWPXObject;

import node.ContentNode;

/** The document options of an HWPX header; linkInfo is null until an "hh:linkinfo" element is read. */
public final class DocInfoData extends ContentNode {
    public LinkInfoData linkInfo;

    @Override
    public final HWPXObject copy() {
        DocInfoData copy = new DocInfoData();
        copy.linkInfo = linkInfo;
        copy.copyFrom(this);
        return copy;
    }
}
