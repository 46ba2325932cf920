package mediahost;

import com.ixronia.mediapicker.model.Media;

import java.util.HashSet;

import app.selection.MediaSelection;

/**
 * Serves a media grid the picker's selection. prepare takes a snapshot of the selected media that
 * the grid's badges read while it binds.
 */
public class MediaHost {
    public MediaSelection selection;
    private final HashSet<Media> selectedSnapshot = new HashSet<>();

    public MediaHost(MediaSelection selection) {
        this.selection = selection;
    }

    public void prepare() {
        selectedSnapshot.clear();
        if (selection != null) {
            selectedSnapshot.addAll(selection.selected);
        }
    }

    public boolean isSelected(Media media) {
        return media != null && selectedSnapshot.contains(media);
    }
}
