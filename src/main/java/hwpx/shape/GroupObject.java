package hwpx.shape;

import java.util.ArrayList;

import drawing.BannerAdEntry;

/** An HWPX group of drawing objects (hp:container): its child objects in drawing order. */
public class GroupObject extends BannerAdEntry {
    public final ArrayList<BannerAdEntry> shapes = new ArrayList<>();

    @Override
    public GroupObject copy() {
        GroupObject copy = new GroupObject();
        copy.id = id;
        copy.attributes = attributes != null ? attributes.copy() : null;
        copy.size = size != null ? size.copy() : null;
        copy.offset = offset != null ? offset.copy() : null;
        copy.originalSize = originalSize != null ? originalSize.copy() : null;
        copy.currentSize = currentSize != null ? currentSize.copy() : null;
        copy.flip = flip != null ? flip.copy() : null;
        copy.rotationInfo = rotationInfo != null ? rotationInfo.copy() : null;
        copy.renderingInfo = renderingInfo != null ? renderingInfo.copy() : null;
        for (BannerAdEntry shape : shapes) {
            copy.shapes.add((BannerAdEntry) shape.copy());
        }
        copy.copyFrom(this);
        return copy;
    }
}
