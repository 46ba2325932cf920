package com.ixronia.mediapicker.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.ixronia.mediapicker.model.Album;

import java.util.List;

import app.picker.databinding.LayoutDataBinding;
import mediahost.MediaHost;

/**
 * A tab of the media picker (PickerFragment, its parent): a list in mp_layout_data that shows the
 * picker's albums once they are loaded, or the tab's empty message when there are none.
 */
public abstract class BaseTabFragment extends Fragment {
    /** The picker's selection host; null while the tab has no picker. */
    public MediaHost presenter;
    public LayoutDataBinding binding;

    protected abstract String getEmptyMessage();

    protected abstract void displayData(RecyclerView recyclerView, List<Album> albums);

    /** The picker this tab belongs to, or null once it is detached or outside a picker. */
    public PickerFragment getPhotoPickerFragment() {
        Fragment parent = getParentFragment();
        return parent instanceof PickerFragment ? (PickerFragment) parent : null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = LayoutDataBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        binding.tvEmptyMessage.setVisibility(View.GONE);
        PickerFragment picker = getPhotoPickerFragment();
        if (picker != null) {
            presenter = picker.host;
            // Albums loaded before this tab's view existed are shown at once; else the picker
            // calls showAlbums when its load ends.
            if (picker.albums != null) {
                showAlbums(picker.albums);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }

    /** Shows the albums, or the empty message when there are none. Does nothing without a view. */
    public void showAlbums(List<Album> albums) {
        if (binding == null) {
            return;
        }
        binding.progressIndicator.setVisibility(View.GONE);
        boolean empty = albums == null || albums.isEmpty();
        binding.tvEmptyMessage.setText(empty ? getEmptyMessage() : null);
        binding.tvEmptyMessage.setVisibility(empty ? View.VISIBLE : View.GONE);
        if (!empty) {
            displayData(binding.recyclerView, albums);
        }
    }
}
