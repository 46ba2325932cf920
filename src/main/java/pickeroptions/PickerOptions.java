package pickeroptions;

import app.pdf.home.CropResultHandler;
import pickerbuilder.PickerOptionsBuilder;

/**
 * The media picker's settings, fixed from a builder: selection mode, the most media that may be
 * picked, what lists, who takes the result, and the tag the dialog is shown under.
 */
public final class PickerOptions {
    public final int mode;
    public final int maxCount;
    public final CropResultHandler resultHandler;
    public final PickerSource source;
    public final String tag = "MediaPicker";

    public PickerOptions(PickerOptionsBuilder builder) {
        mode = builder.mode;
        maxCount = builder.maxCount;
        resultHandler = builder.resultHandler;
        source = builder.source;
    }
}
