package pickerbuilder;

import app.pdf.home.CropResultHandler;
import pickeroptions.PickerSource;

/**
 * Collects the media picker's settings; pickeroptions.PickerOptions takes them.
 */
public final class PickerOptionsBuilder {
    public int mode;
    public int maxCount;
    public CropResultHandler resultHandler;
    public PickerSource source = PickerSource.DEFAULT;
}
