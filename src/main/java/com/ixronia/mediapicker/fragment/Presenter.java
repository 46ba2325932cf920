package com.ixronia.mediapicker.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import com.ixronia.mediapicker.model.Media;

import media.MediaBinder;
import media.ThumbnailCallback;
import ui.DisplayUtils;

/**
 * MediaLoaderDelegate over a MediaBinder: loads a cell's thumbnail through the shared cache and
 * hands each bitmap to the listener. Detaching posts the binder's recycle task after 250 ms, and
 * attaching within that time cancels it and reloads the media.
 */
public final class Presenter implements MediaLoaderDelegate, ThumbnailCallback {
    public final MediaBinder binder;
    public MediaLoaderListener listener;

    public Presenter(Context context, boolean details) {
        binder = new MediaBinder(context, details);
        binder.loadListener = this;
    }

    public static MediaLoaderDelegate create(Context context, boolean details) {
        return new Presenter(context, details);
    }

    @Override
    public void loadThumbnail(Media media) {
        binder.media = media;
        binder.load(media);
    }

    @Override
    public void onAttach(View view) {
        DisplayUtils.mainHandler.removeCallbacks(binder.recycleTask);
        Media media = binder.media;
        if (media != null) {
            binder.load(media);
        }
    }

    @Override
    public void onDetach(View view) {
        DisplayUtils.mainHandler.postDelayed(binder.recycleTask, 250L);
    }

    @Override
    public void setListener(MediaLoaderListener listener) {
        this.listener = listener;
    }

    @Override
    public void setCropBitmap(Bitmap bitmap) {
        if (listener != null) {
            listener.onThumbnailLoaded(bitmap);
        }
    }
}
