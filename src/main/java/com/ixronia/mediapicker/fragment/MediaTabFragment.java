/*
 * Shows a tab of media from the given albums, hands grid setup to FieldMath, and lets the picker
 * refresh the selection marks in the grid.
 */
package com.ixronia.mediapicker.fragment;

import androidx.annotation.MainThread;
import androidx.recyclerview.widget.RecyclerView;

import com.ixronia.mediapicker.R;
import app.gallery.MediaGridAdapter;
import com.ixronia.mediapicker.model.Album;

import java.util.List;

import app.util.FieldMath;

public class MediaTabFragment extends BaseTabFragment {

    @Override
    protected String getEmptyMessage() {
        return getString(R.string.mp_empty_media);
    }

    @Override
    protected void displayData(RecyclerView recyclerView, List<Album> albums) {
        if (presenter == null) return;

        final PickerFragment pickerFragment = getPhotoPickerFragment();
        FieldMath.configureRecyclerView(recyclerView, presenter, albums, pickerFragment, pickerFragment);
    }

    @MainThread
    public void invalidateSelectedMedia() {
        // Returns quietly if the fragment is detached or its view binding is gone.
        if (getContext() == null || binding == null) return;

        RecyclerView.Adapter<? extends RecyclerView.ViewHolder> adapter = binding.recyclerView.getAdapter();
        // Only a MediaGridAdapter is refreshed; any other adapter is left alone.
        if (adapter instanceof MediaGridAdapter) {
            ((MediaGridAdapter) adapter).invalidateSelect();
        }
    }
}
