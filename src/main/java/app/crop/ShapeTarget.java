package app.crop;

/**
 * Listener of a CropPanel's shape buttons and slider; CropController is the one that handles them.
 */
public interface ShapeTarget {
}
