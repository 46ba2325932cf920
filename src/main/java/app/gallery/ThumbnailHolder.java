/*
 * Album cell holder: creates a MediaBinder for the item's context and gives its load listener only
 * the album thumbnail view.
 */
package app.gallery;

import android.content.Context;

import com.ixronia.mediapicker.common.MPSquareShapeableImageView;

import java.util.Objects;

import app.holder.BindingHolder;

import app.picker.databinding.ItemAlbumBinding;


import media.MediaBinder;

public final class ThumbnailHolder extends BindingHolder {

    public final MediaBinder imageBinder;

    public ThumbnailHolder(ItemAlbumBinding binding) {

        super(binding, 1);

        final Context context = itemView.getContext();

        imageBinder = new MediaBinder(context, false);

        MPSquareShapeableImageView v = binding.ivThumb;

        // Fails here with NullPointerException if the binding has no thumbnail view, before the
        // listener is built.
        Objects.requireNonNull(v);

        imageBinder.loadListener = new ThumbnailLoadListener(v);
    }
}
