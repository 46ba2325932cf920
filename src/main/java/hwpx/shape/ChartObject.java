package hwpx.shape;

import drawing.BannerAdEntry;

/** An HWPX hp:chart object; registered in render.factory.Registry, it is not drawn. */
public class ChartObject extends BannerAdEntry {
    @Override
    public ChartObject copy() {
        ChartObject copy = new ChartObject();
        copy.id = id;
        copy.attributes = attributes != null ? attributes.copy() : null;
        copy.size = size != null ? size.copy() : null;
        copy.offset = offset != null ? offset.copy() : null;
        copy.originalSize = originalSize != null ? originalSize.copy() : null;
        copy.currentSize = currentSize != null ? currentSize.copy() : null;
        copy.flip = flip != null ? flip.copy() : null;
        copy.rotationInfo = rotationInfo != null ? rotationInfo.copy() : null;
        copy.renderingInfo = renderingInfo != null ? renderingInfo.copy() : null;
        copy.copyFrom(this);
        return copy;
    }
}
