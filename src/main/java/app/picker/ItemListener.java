package app.picker;

import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import com.ixronia.mediapicker.model.Media;

import java.util.Optional;

import app.selection.MediaSelection;

/**
 * The picker side of a media grid: takes its clicks and owns the selection that range selection
 * edits, then is told to refresh. It is the picker's bottom sheet itself
 * (com.ixronia.mediapicker.fragment.PickerFragment), the parent of the grids' tab fragments.
 */
public abstract class ItemListener extends BottomSheetDialogFragment {
    public MediaSelection selection;

    /** The scale icon of a cell was tapped. */
    public abstract void onScaleClick(Media media);

    /** A cell was tapped. */
    public abstract void onItemClick(Media media);

    /** The selection list changed. */
    public abstract void notifySelectionChanged();

    /** Views that show the selection (count, confirm button) are to be refreshed. */
    public abstract void updateSelectionViews();

    /** The pager that shows the media grid, when there is one: a drag selection stops its swiping. */
    public abstract Optional<ViewPager2> current();
}
