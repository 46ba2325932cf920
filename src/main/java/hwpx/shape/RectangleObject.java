package hwpx.shape;

import document.model.CloneableModel;
import drawing.BannerAdEntry;
import fill.FillSpec;
import hwpx.model.LineShapeProperties;

/**
 * An HWPX rectangle (hp:rect): corner roundness in percent of the shorter side, fill, text
 * (hp:drawText) and outline (hp:lineShape).
 */
public class RectangleObject extends BannerAdEntry {
    public short roundness;
    public FillSpec fill;
    public CloneableModel textLayout;
    public LineShapeProperties outline;

    @Override
    public RectangleObject copy() {
        RectangleObject copy = new RectangleObject();
        copy.id = id;
        copy.attributes = attributes != null ? attributes.copy() : null;
        copy.size = size != null ? size.copy() : null;
        copy.offset = offset != null ? offset.copy() : null;
        copy.originalSize = originalSize != null ? originalSize.copy() : null;
        copy.currentSize = currentSize != null ? currentSize.copy() : null;
        copy.flip = flip != null ? flip.copy() : null;
        copy.rotationInfo = rotationInfo != null ? rotationInfo.copy() : null;
        copy.renderingInfo = renderingInfo != null ? renderingInfo.copy() : null;
        copy.roundness = roundness;
        copy.fill = fill != null ? fill.copy() : null;
        copy.textLayout = textLayout != null ? textLayout.copy() : null;
        copy.outline = outline != null ? outline.copy() : null;
        copy.copyFrom(this);
        return copy;
    }
}
