package com.ixronia.mediapicker.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ixronia.mediapicker.model.Album;
import com.ixronia.mediapicker.model.Media;

import java.util.List;

import app.gallery.ThumbnailHolder;
import app.picker.databinding.ItemAlbumBinding;
import media.MediaBinder;
import ui.DisplayUtils;

/**
 * The album list of the media picker: one row per album with its first media as thumbnail, its
 * name and its media count. A tap hands the album and its position to the listener.
 */
public final class AlbumAdapter extends RecyclerView.Adapter<ThumbnailHolder> {

    public interface OnAlbumClickListener {
        void onAlbumClick(Album album, int position);
    }

    public final List<Album> albums;
    public final OnAlbumClickListener listener;

    public AlbumAdapter(List<Album> albums, OnAlbumClickListener listener) {
        this.albums = albums;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return albums == null ? 0 : albums.size();
    }

    @Override
    public ThumbnailHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ThumbnailHolder(ItemAlbumBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }

    @Override
    public void onBindViewHolder(ThumbnailHolder holder, int position) {
        Album album = albums.get(position);
        ItemAlbumBinding binding = (ItemAlbumBinding) holder.binding;
        binding.tvTitle.setText(album.name);
        binding.tvDesc.setText(String.valueOf(album.mediaList.size()));
        // The first media stands for the album; the binder keeps it so a reattached row reloads it.
        if (!album.mediaList.isEmpty()) {
            Media cover = album.mediaList.get(0);
            holder.imageBinder.media = cover;
            holder.imageBinder.load(cover);
        } else {
            holder.imageBinder.recycleTask.run();
            holder.imageBinder.media = null;
        }
        holder.itemView.setOnClickListener(v -> {
            int pos = holder.getAdapterPosition();
            if (listener != null && pos != RecyclerView.NO_POSITION) {
                listener.onAlbumClick(albums.get(pos), pos);
            }
        });
    }

    @Override
    public void onViewAttachedToWindow(ThumbnailHolder holder) {
        super.onViewAttachedToWindow(holder);
        MediaBinder binder = holder.imageBinder;
        // Cancels the recycle task posted on detach, as the media grid does.
        DisplayUtils.mainHandler.removeCallbacks(binder.recycleTask);
        if (binder.media != null) {
            binder.load(binder.media);
        }
    }

    @Override
    public void onViewDetachedFromWindow(ThumbnailHolder holder) {
        super.onViewDetachedFromWindow(holder);
        DisplayUtils.mainHandler.postDelayed(holder.imageBinder.recycleTask, 250L);
    }
}
