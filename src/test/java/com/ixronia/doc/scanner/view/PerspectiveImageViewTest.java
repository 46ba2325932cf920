package com.ixronia.doc.scanner.view;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.FrameLayout;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The scan page's crop frame, as the page editor's crop pager shows a page's corners and reads
 * them back: corners are kept in the picture's pixels whatever the view's scale.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PerspectiveImageViewTest {
    private PerspectiveImageView shownPicture() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        PerspectiveImageView view = new PerspectiveImageView(activity, Robolectric.buildAttributeSet().build());
        root.addView(view, new FrameLayout.LayoutParams(800, 800));
        activity.setContentView(root);
        root.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 800, 800);
        // A 400 x 200 photo, shown at twice its size.
        view.setImageBitmap(Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888));
        return view;
    }

    @Test
    public void cornersGivenInAnyOrderComeBackInPicturePixelsClockwiseFromTopLeft() {
        PerspectiveImageView view = shownPicture();
        view.setCornersArray(new int[] {300, 150, 50, 20, 350, 30, 40, 180});
        assertArrayEquals(new int[] {50, 20, 350, 30, 300, 150, 40, 180}, view.getCornersArray());
    }

    @Test
    public void aFirstCornerOfMinusOneFramesTheWholePicture() {
        PerspectiveImageView view = shownPicture();
        assertNull(view.getCornersArray());
        view.setCornersArray(new int[] {-1, 0, 0, 0, 0, 0, 0, 0});
        assertArrayEquals(new int[] {0, 0, 400, 0, 400, 200, 0, 200}, view.getCornersArray());
    }
}
