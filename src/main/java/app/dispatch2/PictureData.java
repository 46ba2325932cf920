package app.dispatch2;

import android.graphics.Point;

import bitfield.BitFlags;
import com.facebook.internal.IntHolder;
import props.Property;

/**
 * The picture part of an HWP picture shape: its property bits and flags, the corners of its
 * viewport and of its image size, the crop amount (external), the id of the binary item that holds
 * the image (holder) and its effects (meta, a PictureEffects).
 */
public final class PictureData {
    public final Property property = new Property();
    public final BitFlags flags = new BitFlags(1);
    public final Point viewportTopLeft = new Point();
    public final Point viewportBottomRight = new Point();
    public final Point sizeTopLeft = new Point();
    public final Point sizeBottomRight = new Point();
    public final IntHolder external = new IntHolder(3);
    public final IntHolder holder = new IntHolder(4);
    public final PictureEffects meta = new PictureEffects();
}
