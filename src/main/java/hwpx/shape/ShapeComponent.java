package hwpx.shape;

import node.ContentNode;


/**
 * The hp:shapeComponent part of an HWPX drawing object: offset, original and current size, flip,
 * rotation and rendering matrices. hwpx.HwpxElementHandler fills it.
 */
public abstract class ShapeComponent extends ContentNode {
    public ShapeOffset offset;
    public ShapeSize originalSize;
    public ShapeSize currentSize;
    public Flip flip;
    public RotationInfo rotationInfo;
    public RenderingInfo renderingInfo;
}
