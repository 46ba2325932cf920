/*
 * Shows albums as a two-column grid in a tab and opens the tapped album's detail view in the
 * picker fragment.
 */
package com.ixronia.mediapicker.fragment;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixronia.base.ui.utils.ScreenUtils;
import com.ixronia.mediapicker.R;
import com.ixronia.mediapicker.adapter.AlbumAdapter;
import com.ixronia.mediapicker.model.Album;

import java.util.List;

import mediapicker.GridSpacingDecoration;

public class AlbumTabFragment extends BaseTabFragment {

    @Override
    protected String getEmptyMessage() {
        return getString(R.string.mp_empty_album);
    }

    @Override
    protected void displayData(RecyclerView recyclerView, List<Album> albums) {
        if (presenter == null) return;

        // Drops grid spacing decorations added by an earlier call, so showing the data again does
        // not stack spacing on top of spacing.
        for (int i = 0; i < recyclerView.getItemDecorationCount(); i++) {
            final RecyclerView.ItemDecoration decor = recyclerView.getItemDecorationAt(i);
            if (decor instanceof GridSpacingDecoration) {
                recyclerView.removeItemDecorationAt(i);
            }
        }

        final int column = 2;
        // 16 dp converted to pixels for the spacing decoration.
        final int spacing = ScreenUtils.dp2px(16.0F);
        recyclerView.addItemDecoration(new GridSpacingDecoration(column, spacing, true));
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), column));
        recyclerView.setAdapter(new AlbumAdapter(albums, (album, position) -> {
            // Taps are ignored when no picker fragment is available.
            if (getPhotoPickerFragment() != null) {
                getPhotoPickerFragment().showDetailAlbum(album);
            }
        }));
    }
}
