package mediapicker;

import com.ixronia.mediapicker.model.Media;

import app.picker.Selector;
import mediahost.MediaHost;

/**
 * The grid's selected-badge state of a media, read from its host; null media is not selected.
 */
public final class ThumbnailLoader implements Selector {
    private final MediaHost host;

    public ThumbnailLoader(MediaHost host) {
        this.host = host;
    }

    @Override
    public Boolean apply(Media media) {
        return host.isSelected(media);
    }
}
