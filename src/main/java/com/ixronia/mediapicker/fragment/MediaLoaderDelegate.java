/*
 * Contract for loading a media thumbnail tied to a view's attach and detach, with the bitmap
 * delivered to a listener; instances come from Presenter.create.
 */
package com.ixronia.mediapicker.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import com.ixronia.mediapicker.model.Media;

public interface MediaLoaderDelegate {

    /**
     * Same as create(context, false).
     */
    static MediaLoaderDelegate create(Context context) {
        return Presenter.create(context, false);
    }

    static MediaLoaderDelegate create(Context context, boolean details) {
        return Presenter.create(context, details);
    }

    void loadThumbnail(Media media);

    // lifecycle
    void onAttach(View view);

    // lifecycle
    void onDetach(View view);

    void setListener(MediaLoaderListener listener);

    interface MediaLoaderListener {

        void onThumbnailLoaded(Bitmap bitmap);
    }
}
