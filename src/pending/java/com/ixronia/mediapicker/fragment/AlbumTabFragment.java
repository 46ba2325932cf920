package com.ixronia.mediapicker.fragment;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixronia.mediapicker.MediaUtils;
import com.ixronia.mediapicker.R;
import com.ixronia.mediapicker.adapter.AlbumAdapter;
import com.ixronia.mediapicker.model.Album;

import java.util.List;

public class AlbumTabFragment extends BaseTabFragment {

    @Override
    protected String getEmptyMessage() {
        return getString(R.string.mp_empty_album);
    }

    @Override
    protected void displayData(RecyclerView recyclerView, List<Album> albums) {
        // Without a presenter nothing is redrawn, and the list keeps what it last showed.
        if (presenter == null) return;

        // Removes earlier spacing decorations so that repeated calls do not stack extra spacing.
        for (int i = 0; i < recyclerView.getItemDecorationCount(); i++) {
            final RecyclerView.ItemDecoration decor = recyclerView.getItemDecorationAt(i);
            if (decor instanceof SpacingGridItemDecoration) {
                recyclerView.removeItemDecorationAt(i);
            }
        }

        final int column = 2;
        // Uses a two-column grid with 16dp spacing, converted to pixels.
        final int spacing = MediaUtils.dp2px(16.0F);
        recyclerView.addItemDecoration(new SpacingGridItemDecoration(column, spacing, true, 0));
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), column));
        recyclerView.setAdapter(new AlbumAdapter(albums, (album, position) -> {
            // The click is ignored once the picker fragment is gone.
            if (getPhotoPickerFragment() != null) {
                getPhotoPickerFragment().showDetailAlbum(album);
            }
        }));
    }
}
