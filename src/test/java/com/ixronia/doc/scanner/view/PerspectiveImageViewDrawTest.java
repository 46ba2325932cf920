package com.ixronia.doc.scanner.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * A scanned page as the crop and filter pages draw it: the crop frame dims what lies outside it, and the
 * brightness, saturation and warmth settings colour the picture.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PerspectiveImageViewDrawTest {
    /** A 400 x 200 page: its left half red (200, 40, 40), its right half grey (100, 100, 100). */
    private PerspectiveImageView page() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        PerspectiveImageView view = new PerspectiveImageView(activity, Robolectric.buildAttributeSet().build());
        root.addView(view, new FrameLayout.LayoutParams(800, 800));
        activity.setContentView(root);
        root.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 800, 800);
        Bitmap picture = Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888);
        new Canvas(picture).drawColor(Color.rgb(100, 100, 100));
        for (int y = 0; y < 200; y++) for (int x = 0; x < 200; x++) picture.setPixel(x, y, Color.rgb(200, 40, 40));
        view.setImageBitmap(picture);
        return view;
    }

    /** The colour the view draws at the picture's pixel (x, y). */
    private static int drawnAt(PerspectiveImageView view, float x, float y) {
        Bitmap screen = Bitmap.createBitmap(800, 800, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(screen));
        float[] point = {x, y};
        view.imageMatrix.mapPoints(point);
        return screen.getPixel(Math.round(point[0]) + view.getPaddingLeft(), Math.round(point[1]) + view.getPaddingTop());
    }

    @Test
    public void theCropFrameDimsOnlyWhatLiesOutsideIt() {
        PerspectiveImageView view = page();
        view.setCornersArray(new int[] {50, 40, 350, 40, 350, 160, 50, 160});
        view.setMaskVisible(true);
        assertEquals(Color.rgb(200, 40, 40), drawnAt(view, 120, 100));
        assertEquals(Color.rgb(100, 100, 100), drawnAt(view, 280, 100));
        int outside = drawnAt(view, 20, 10);
        assertNotEquals(Color.rgb(200, 40, 40), outside);
        assertTrue("dimmed: " + Integer.toHexString(outside), Color.red(outside) < 200);
    }

    @Test
    public void brightnessSaturationAndWarmthColourThePicture() {
        PerspectiveImageView view = page();
        view.setBrightness(1.5f);
        assertEquals(150, Color.green(drawnAt(view, 300, 100)), 2);
        view.setBrightness(1f);
        // No saturation leaves grey: the red's luminance in every channel.
        view.setSaturation(0f);
        int grey = drawnAt(view, 100, 100);
        assertEquals(Color.red(grey), Color.blue(grey));
        assertEquals(0.3 * 200 + 0.587 * 40 + 0.114 * 40, Color.green(grey), 2);
        view.setSaturation(1f);
        // A warmer page has more red than blue, a cooler one more blue than red.
        view.setWarmth(2f);
        int warm = drawnAt(view, 300, 100);
        assertTrue(Integer.toHexString(warm), Color.red(warm) > Color.blue(warm));
        view.setWarmth(0.5f);
        int cool = drawnAt(view, 300, 100);
        assertTrue(Integer.toHexString(cool), Color.blue(cool) > Color.red(cool));
        // Every setting back at 1 takes the filter off.
        view.setWarmth(1f);
        assertNull(view.getColorFilter());
        assertEquals(Color.rgb(100, 100, 100), drawnAt(view, 300, 100));
    }
}
