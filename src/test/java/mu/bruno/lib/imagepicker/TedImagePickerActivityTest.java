package mu.bruno.lib.imagepicker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import androidx.recyclerview.widget.RecyclerView;
import com.briteto.pdfreader.pdfviewer.shell.AppShell;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import kotlin.Unit;
import mu.bruno.lib.imagepicker.builder.TedImagePicker;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

/** The image picker as ImageToPDFActivity starts it: the gallery's images in a grid, newest first; taps pick, done hands the picks back. */
@RunWith(AppShell.Host.class)
public class TedImagePickerActivityTest {
    /** The device's media store: three images (id, date added); no videos. */
    public static class Gallery extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            if (uri.equals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI)) {
                cursor.addRow(new Object[] {1L, 100L});
                cursor.addRow(new Object[] {2L, 300L});
                cursor.addRow(new Object[] {3L, 200L});
            }
            return cursor;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    private static Uri image(long id) {
        return ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
    }

    public static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    public static void layOut(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }

    @Test
    public void multiPickHandsBackTheTappedImagesInTapOrder() throws Exception {
        Robolectric.buildContentProvider(Gallery.class).create(MediaStore.AUTHORITY);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        List<Uri> picked = new ArrayList<>();
        TedImagePicker.with(host).startMultiImage(uris -> { picked.addAll(uris); return Unit.INSTANCE; });
        ActivityController<TedImagePickerActivity> picker = Robolectric.buildActivity(TedImagePickerActivity.class,
                Shadows.shadowOf(host).getNextStartedActivity()).setup();
        RecyclerView grid = find(picker.get().getWindow().getDecorView(), RecyclerView.class);
        for (int i = 0; i < 100 && grid.getAdapter().getItemCount() == 0; i++) {
            Thread.sleep(20);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        layOut(grid);
        assertEquals(3, grid.getChildCount());
        // Newest first: 2 (300), 3 (200), 1 (100). Tap the last, then the first.
        grid.getChildAt(2).performClick();
        layOut(grid);
        grid.getChildAt(0).performClick();
        find(picker.get().getWindow().getDecorView(), Button.class).performClick();
        assertEquals(Arrays.asList(image(1), image(2)), picked);
        assertTrue(picker.get().isFinishing());
        assertNull(mu.bruno.lib.imagepicker.builder.TedImagePickerBaseBuilder.current);
    }
}
