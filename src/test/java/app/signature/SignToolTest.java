package app.signature;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import ui.popup.PopupManager;

/** Sign mode of the PDF editor: the signature tool as DocumentModeController registers and attaches it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SignToolTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final FrameLayout root = new FrameLayout(activity);
    private final FrameLayout overlay = new FrameLayout(activity);
    private final FrameLayout sheets = new FrameLayout(activity);
    private final SignTool sign = new SignTool();

    public SignToolTest() {
        LinearLayout column = new LinearLayout(activity);
        column.setOrientation(LinearLayout.VERTICAL);
        column.addView(sheets, new LinearLayout.LayoutParams(-1, 200));
        root.addView(column, new FrameLayout.LayoutParams(-1, -1));
        root.addView(overlay, new FrameLayout.LayoutParams(-1, -1));
        activity.setContentView(root);
        sign.selectedIndex = 0;
        sign.attach(null, overlay, sheets, new PopupManager(root, overlay));
    }

    private void settle() {
        org.robolectric.Shadows.shadowOf(Looper.getMainLooper()).idle();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
    }

    @SuppressWarnings("unchecked")
    private <T extends View> List<T> all(View v, Class<T> type, List<T> found) {
        if (type.isInstance(v) && v.getVisibility() == View.VISIBLE) found.add((T) v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) all(((ViewGroup) v).getChildAt(i), type, found);
        }
        return found;
    }

    private <T extends View> T first(Class<T> type) {
        List<T> found = all(root, type, new ArrayList<>());
        return found.isEmpty() ? null : found.get(0);
    }

    private TextView text(String label) {
        for (TextView t : all(root, TextView.class, new ArrayList<>())) if (label.contentEquals(t.getText())) return t;
        return null;
    }

    private String string(int id) {
        return activity.getString(id);
    }

    private File[] saved() {
        File[] files = new File(activity.getFilesDir(), "signatures").listFiles();
        return files == null ? new File[0] : files;
    }

    private void drawStroke(InkView pad) {
        long t = SystemClock.uptimeMillis();
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 20, 0));
        for (int i = 1; i <= 10; i++) {
            pad.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 20 + i * 20, 20 + i * 10, 0));
        }
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 220, 120, 0));
    }

    @Test
    public void aDrawnSignatureIsSavedAndListed() throws Exception {
        settle();
        // The signature tool of the toolbar opens the picker of the saved signatures (as
        // PageClickHandler calls it once the document is shown), empty at first.
        sign.showPicker(string(com.briteto.pdfreader.pdfviewer.R.string.chrome_sign_picker_signatures), "signatures",
                0f, 0f, com.briteto.pdfreader.pdfviewer.R.string.chrome_sign_place_signature);
        settle();
        assertNotNull(first(SignaturePickerDialog.class));
        assertNotNull(text(string(com.briteto.pdfreader.pdfviewer.R.string.chrome_sign_picker_empty)));

        // Create opens the drawing pad; Save and Clear wait for a stroke.
        assertTrue(text(string(com.briteto.pdfreader.pdfviewer.R.string.chrome_sign_picker_create)).performClick());
        settle();
        SignBuilderView builder = first(SignBuilderView.class);
        assertNotNull(builder);
        assertFalse(builder.saveButton.isEnabled());
        assertFalse(builder.clearButton.isEnabled());
        drawStroke(builder.drawPad);
        assertTrue(builder.saveButton.isEnabled());
        // The width slider sets the pen from 2.0 to 5.0 dp in tenths, shown beside it.
        first(android.widget.SeekBar.class).setProgress(17);
        assertEquals(3.7f, builder.drawPad.strokeWidthDp, 0.001f);
        assertEquals("3.7", builder.strokeLabel.getText().toString());
        // Clear empties the pad, and Save waits again.
        assertTrue(builder.clearButton.performClick());
        assertFalse(builder.saveButton.isEnabled());
        drawStroke(builder.drawPad);
        assertTrue(builder.saveButton.performClick());
        settle();

        // The drawing is stored as a PNG with ink on it, and the picker, open again, is no longer empty.
        File[] files = saved();
        assertEquals(1, files.length);
        assertTrue(files[0].getName().endsWith(".png"));
        byte[] bytes = java.nio.file.Files.readAllBytes(files[0].toPath());
        Bitmap png = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        boolean inked = false;
        for (int x = 0; x < png.getWidth() && !inked; x++) {
            for (int y = 0; y < png.getHeight() && !inked; y++) inked = Color.alpha(png.getPixel(x, y)) > 0 && png.getPixel(x, y) != Color.WHITE;
        }
        assertTrue(inked);
        assertNotNull(first(SignaturePickerDialog.class));
        assertEquals(null, text(string(com.briteto.pdfreader.pdfviewer.R.string.chrome_sign_picker_empty)));
    }
}
