/*
 * Page row holder: a white ImageView inside a wrap-content RelativeLayout. Its binder must be a
 * PageLoader, since the constructor casts it and makes a DispatchListener on this holder the
 * loader's listener.
 */
package app.pdf;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.DispatchListener;

public final class ImageViewHolder extends RecyclerView.ViewHolder {
    public final PageBinder listener;
    public final ImageView imageView;

    public ImageViewHolder(Context context, PageBinder listener) {
        super(PageAdapter.wrapInLayout(createImageView(context), -2, -2, false));
        // The ImageView is the wrapper's only child, so index 0 returns it.
        this.imageView = (ImageView) ((ViewGroup) this.itemView).getChildAt(0);
        this.listener = listener;
        DispatchListener dispatchListener = new DispatchListener(this, 3);
        PageLoader loader = (PageLoader) this.listener;
        loader.listener = dispatchListener;
    }

    private static ImageView createImageView(Context context) {
        ImageView imageView = new ImageView(context);
        imageView.setBackgroundColor(Color.WHITE);
        return imageView;
    }
}
