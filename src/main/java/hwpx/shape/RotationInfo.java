package hwpx.shape;

import com.ixronia.office.renderer.internal.common.HWPXObject;

import handler.ElementType;

/** hp:rotationInfo of a shape component: angle in degrees around a centre, in HWPUNIT. */
public class RotationInfo extends HWPXObject {
    public int angle;
    public long centerX;
    public long centerY;
    public boolean rotateImage;

    @Override
    public ElementType getType() {
        return ElementType.RotationInfo;
    }

    @Override
    public RotationInfo copy() {
        RotationInfo copy = new RotationInfo();
        copy.angle = angle;
        copy.centerX = centerX;
        copy.centerY = centerY;
        copy.rotateImage = rotateImage;
        return copy;
    }
}
