package app.ui.outline;

import android.graphics.Outline;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewOutlineProvider;

import com.google.android.material.imageview.ShapeableImageView;

import com.google.android.material.shape.MaterialShapeDrawable;
import com.google.android.material.shape.ShapeAppearanceModel;

public final class ShapeOutlineProvider extends ViewOutlineProvider {
    public final ShapeableImageView imageView;
    /**
     * Reused on every call, so computing the outline allocates no new Rect.
     */
    public final Rect bounds = new Rect();
    /**
     * The shape drawable that draws the outline, built from the view's shape on first use.
     */
    public MaterialShapeDrawable shapeDrawable;

    public ShapeOutlineProvider(ShapeableImageView view) {
        this.imageView = view;
    }

    @Override
    public final void getOutline(View view, Outline outline) {
        ShapeableImageView img = imageView;
        ShapeAppearanceModel model = img.getShapeAppearanceModel();
        // With no shape model, the outline is left exactly as it was passed in.
        if (model == null) {
            return;
        }
        // The drawable is built from the model on first use and kept for later calls.
        if (shapeDrawable == null) {
            shapeDrawable = new MaterialShapeDrawable(model);
        } else {
            shapeDrawable.setShapeAppearanceModel(model);
        }
        // The outline covers the view's content area, inside its padding.
        bounds.set(img.getPaddingLeft(), img.getPaddingTop(), img.getWidth() - img.getPaddingRight(),
                img.getHeight() - img.getPaddingBottom());
        shapeDrawable.setBounds(bounds);
        shapeDrawable.getOutline(outline);
    }
}
