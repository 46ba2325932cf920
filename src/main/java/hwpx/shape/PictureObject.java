package hwpx.shape;

import drawing.BannerAdEntry;
import objects.ImageData;

/** An HWPX picture (hp:pic): its image reference (hc:img binaryItemIDRef). */
public class PictureObject extends BannerAdEntry {
    public ImageData imageRef;

    @Override
    public PictureObject copy() {
        PictureObject copy = new PictureObject();
        copy.id = id;
        copy.attributes = attributes != null ? attributes.copy() : null;
        copy.size = size != null ? size.copy() : null;
        copy.offset = offset != null ? offset.copy() : null;
        copy.originalSize = originalSize != null ? originalSize.copy() : null;
        copy.currentSize = currentSize != null ? currentSize.copy() : null;
        copy.flip = flip != null ? flip.copy() : null;
        copy.rotationInfo = rotationInfo != null ? rotationInfo.copy() : null;
        copy.renderingInfo = renderingInfo != null ? renderingInfo.copy() : null;
        copy.imageRef = imageRef != null ? imageRef.copy() : null;
        copy.copyFrom(this);
        return copy;
    }
}
