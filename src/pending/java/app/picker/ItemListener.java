package app.picker;

import com.ixronia.mediapicker.model.Media;

import app.selection.MediaSelection;

/**
 * The picker side of a media grid: takes its clicks and owns the selection that range selection
 * edits, then is told to refresh.
 */
public abstract class ItemListener {
    public MediaSelection selection;

    /** The scale icon of a cell was tapped. */
    public abstract void onScaleClick(Media media);

    /** A cell was tapped. */
    public abstract void onItemClick(Media media);

    /** The selection list changed. */
    public abstract void notifySelectionChanged();

    /** Views that show the selection (count, confirm button) are to be refreshed. */
    public abstract void updateSelectionViews();
}
