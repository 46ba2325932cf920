package app.picker;

import com.ixronia.mediapicker.model.Media;

import java.util.function.Function;

/**
 * Tells a media grid whether a cell's media shows as selected. Positions out of range pass null.
 */
public interface Selector extends Function<Media, Boolean> {
}
