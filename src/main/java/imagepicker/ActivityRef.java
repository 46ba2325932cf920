package imagepicker;

/** The screen that the image picker's item holders report taps and long presses to. */
public interface ActivityRef {
}
