package drawing;

import hwpx.shape.ShapeComponent;
import hwpx.model.BorderStyle;
import hwpx.shape.ShapeSize;

/**
 * Base of the HWPX drawing objects that render.shapes draws: the object's id, its position
 * (hp:pos) and size (hp:sz) on the page, and the shape component (original size and matrices)
 * used inside a group.
 */
public abstract class BannerAdEntry extends ShapeComponent {
    public int id;
    public BorderStyle attributes;
    public ShapeSize size;
}
