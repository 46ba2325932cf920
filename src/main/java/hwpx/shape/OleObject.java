package hwpx.shape;

import drawing.BannerAdEntry;

/** An HWPX OLE object (hp:ole): the id of the binary item that holds its preview. */
public class OleObject extends BannerAdEntry {
    public String binaryId;

    @Override
    public OleObject copy() {
        OleObject copy = new OleObject();
        copy.id = id;
        copy.attributes = attributes != null ? attributes.copy() : null;
        copy.size = size != null ? size.copy() : null;
        copy.offset = offset != null ? offset.copy() : null;
        copy.originalSize = originalSize != null ? originalSize.copy() : null;
        copy.currentSize = currentSize != null ? currentSize.copy() : null;
        copy.flip = flip != null ? flip.copy() : null;
        copy.rotationInfo = rotationInfo != null ? rotationInfo.copy() : null;
        copy.renderingInfo = renderingInfo != null ? renderingInfo.copy() : null;
        copy.binaryId = binaryId;
        copy.copyFrom(this);
        return copy;
    }
}
