/*
 * Glide target used by the non-blocking path of CollageBuilder.buildPage. When a bitmap arrives,
 * it becomes one bordered, touch-enabled image view appended to the page's FlexboxLayout, built
 * the same way as in the blocking path. onLoadCleared does nothing.
 */
package collage;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.SizeF;
import android.widget.ImageView;

import com.google.android.flexbox.FlexboxLayout;

import collageview.ImageTouchListener;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

public final class BitmapTarget extends CustomTarget<Bitmap> {
    public final CollageBuilder builder;
    public final FlexboxLayout layout;

    public BitmapTarget(CollageBuilder collageBuilder, FlexboxLayout flexboxLayout) {
        super();
        this.builder = collageBuilder;
        this.layout = flexboxLayout;
    }

    @Override
    public final void onLoadCleared(Drawable drawable) {
    }

    @Override
    public final void onResourceReady(Bitmap obj, Transition<? super Bitmap> transition) {
        Bitmap bitmap = obj;
        CollageBuilder collageBuilder = this.builder;
        BorderImageView imageView = new BorderImageView(collageBuilder.activity, 0);
        imageView.setOnTouchListener(new ImageTouchListener());
        // The box is the page size minus 300 px, divided by ratioX and ratioY with integer
        // division. For a 1080x1528 page with both ratios at 2, the box is 390x614, so a 2000x1000
        // bitmap becomes 390x195.
        SizeF fitImage = CollageBuilder.fitSize(bitmap.getWidth(), bitmap.getHeight(), (collageBuilder.pageWidth - 300) / collageBuilder.ratioX, (collageBuilder.pageHeight - 300) / collageBuilder.ratioY);
        FlexboxLayout.LayoutParams layoutParams = new FlexboxLayout.LayoutParams((int) fitImage.getWidth(), (int) fitImage.getHeight());
        layoutParams.setMargins(15, 15, 15, 15);
        imageView.setLayoutParams(layoutParams);
        imageView.setBackgroundColor(Color.RED);
        imageView.setImageBitmap(bitmap);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        this.layout.addView(imageView);
    }
}
