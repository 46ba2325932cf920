package docinfo;

import com.ixronia.office.renderer.internal.common.HWPXObject;

import node.ContentNode;

/** The "hh:linkinfo" element of an HWPX header's document options, as filled by app.sollalia.link.LinkInfoAttrHandler. */
public final class LinkInfoData extends ContentNode {
    @Override
    public final HWPXObject copy() {
        LinkInfoData copy = new LinkInfoData();
        copy.copyFrom(this);
        return copy;
    }
}
