package app.ui.outline2;

import android.graphics.Outline;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewOutlineProvider;

import com.google.android.material.imageview.ShapeableImageView;

import material.shape.h_2;

public final class ShapeOutlineProvider extends ViewOutlineProvider {
    public final ShapeableImageView imageView;
    /**
     * Reused on every call, so computing the outline allocates no new Rect.
     */
    public final Rect bounds = new Rect();

    public ShapeOutlineProvider(ShapeableImageView view) {
        this.imageView = view;
    }

    @Override
    public final void getOutline(View view, Outline outline) {
        ShapeableImageView img = imageView;
        // When img.i is null, the outline is left exactly as it was passed in.
        if (img.i == null) {
            return;
        }
        // img.h is built from img.i on first use and kept in the view's field for later calls.
        if (img.h == null) {
            img.h = new h_2(img.i);
        }
        img.b.round(bounds);
        img.h.setBounds(bounds);
        img.h.getOutline(outline);
    }
}
