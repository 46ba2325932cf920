package app.selection;

import com.ixronia.mediapicker.model.Media;

import java.util.ArrayList;

import pickeroptions.PickerOptions;

/**
 * The media picked so far, in pick order, under the picker options that cap their number.
 */
public final class MediaSelection {
    public final ArrayList<Media> selected = new ArrayList<>();
    private final PickerOptions config;

    public MediaSelection(PickerOptions config) {
        this.config = config;
    }

    public PickerOptions getConfig() {
        return config;
    }
}
