package app.crop;

/**
 * Listener of the CropActionBar (setListener). CropController is the one implementation; the bar
 * runs its reset and other actions on it.
 */
public interface CropActionListener {
}
