package com.ixronia.doc.scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;
import com.briteto.pdfreader.pdfviewer.ImageToPDFActivity;
import com.briteto.pdfreader.pdfviewer.R;
import com.briteto.pdfreader.pdfviewer.shell.AppShell;
import com.briteto.pdfreader.pdfviewer.v5.activities.PhotoEditorWBActivity;
import com.briteto.pdfreader.pdfviewer.v5.activities.ScannerActivity;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import mu.bruno.lib.imagepicker.TedImagePickerActivity;
import mu.bruno.lib.imagepicker.TedImagePickerActivityTest;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.graphics.image.PDImageXObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * The scanner's gallery import: the picker's tiles show the device's images; the tapped ones open in the page editor (crop step, then filters), are saved
 * with the default filter (Auto, drawn by GPUImage on a device that reports OpenGL ES 2.0) and become a PDF.
 */
@RunWith(AppShell.Host.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScannerImportTest {
    /** An image of [width] x [height] pushed onto the device's storage, where the media index lists it. */
    private static void image(String name, int width, int height) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Thread.sleep(1100); // the index lists the newest first, by the second it was added
        new AppShell().push(file);
    }

    private static void idle(long millis) throws InterruptedException {
        for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; ) {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
    }

    /** The view of [id] that shows on the screen (several screens of the editor hold one). */
    private static View shown(Activity activity, int id) {
        View found = shown(activity.getWindow().getDecorView(), v -> v.getId() == id);
        assertNotNull("nothing shown with id " + activity.getResources().getResourceEntryName(id), found);
        return found;
    }

    private static View shown(View view, java.util.function.Predicate<View> which) {
        if (!view.isShown()) return null;
        if (which.test(view)) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = shown(((ViewGroup) view).getChildAt(i), which);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Waits for the screen's page: the picture drawn on a page view that has a size. */
    private static void pageShows(Activity activity) throws InterruptedException {
        View page = null;
        for (int i = 0; i < 100 && page == null; i++) {
            idle(100);
            page = shown(activity.getWindow().getDecorView(), v -> v instanceof com.ixronia.doc.scanner.view.PerspectiveImageView
                    && ((android.widget.ImageView) v).getDrawable() != null && v.getWidth() > 0 && v.getHeight() > 0);
        }
        assertNotNull("the page is not shown", page);
    }

    /** Picks two images in the scanner, saves them with the editor's default filter and returns the editor's result. */
    private static Intent scanTwoImages(ScannerActivity scanner) throws Exception {
        image("a.png", 300, 400);
        image("b.png", 400, 300);
        scanner.findViewById(R.id.gallery_button).performClick();
        TedImagePickerActivity picker = Robolectric.buildActivity(TedImagePickerActivity.class,
                Shadows.shadowOf(scanner).getNextStartedActivity()).setup().get();
        RecyclerView grid = TedImagePickerActivityTest.find(picker.getWindow().getDecorView(), RecyclerView.class);
        android.widget.ImageView tile = null;
        for (int i = 0; i < 100 && (tile == null || tile.getDrawable() == null); i++) {
            idle(100);
            tile = grid.getChildCount() < 2 ? null : (android.widget.ImageView) grid.getChildAt(1).findViewById(R.id.iv_image);
        }
        assertNotNull("the picker's tile shows no picture", tile.getDrawable());
        // Newest first: b, a. Tap a, then b, then the picker's done button.
        grid.getChildAt(1).performClick();
        idle(200);
        grid.getChildAt(0).performClick();
        TedImagePickerActivityTest.find(picker.getWindow().getDecorView(), android.widget.Button.class).performClick();
        Intent edit = Shadows.shadowOf(scanner).getNextStartedActivity();
        PhotoEditorWBActivity editor = Robolectric.buildActivity(PhotoEditorWBActivity.class, edit).setup().get();
        idle(1500);
        assertEquals(2, editor.getViewModel().getCropStates().getValue().size());
        pageShows(editor);
        shown(editor, R.id.btn_next).performClick(); // crop step: Next
        idle(500);
        pageShows(editor);
        shown(editor, R.id.btn_next).performClick(); // filter step: Save, with the default filter (Auto)
        for (int i = 0; i < 100 && !editor.isFinishing(); i++) idle(100);
        ShadowActivity result = Shadows.shadowOf(editor);
        assertEquals(Activity.RESULT_OK, result.getResultCode());
        Shadows.shadowOf(scanner).receiveResult(edit, result.getResultCode(), result.getResultIntent());
        idle(200);
        assertTrue(scanner.isFinishing());
        return edit;
    }

    @org.junit.Before
    public void device() {
        ShadowEnvironment.addExternalDir("emulated/0");
        AppShell.openGlEs2();
        Robolectric.setupContentProvider(com.briteto.pdfreader.pdfviewer.shell.MediaIndex.class, android.provider.MediaStore.AUTHORITY);
    }

    @Test
    public void scannedGalleryImagesBecomeThePagesOfANewPdf() throws Exception {
        // As the home screen and the tools start it once the camera is allowed.
        ActivityController<ScannerActivity> scanner = Robolectric.buildActivity(ScannerActivity.class).setup();
        scanTwoImages(scanner.get());
        Intent maker = Shadows.shadowOf(scanner.get()).getNextStartedActivity();
        assertEquals(ImageToPDFActivity.class.getName(), maker.getComponent().getClassName());
        ImageToPDFActivity activity = Robolectric.buildActivity(ImageToPDFActivity.class, maker).setup().get();
        idle(500);
        assertEquals(2, ImageToPDFActivity.images.size());
        activity.findViewById(R.id.converttopdf).performClick();
        idle(500);
        View sheet = ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("convertPDFOption")).requireView();
        ((EditText) sheet.findViewById(R.id.editText2)).setText("scan");
        sheet.findViewById(R.id.bt_save).performClick();
        Intent viewer = null;
        for (long end = System.currentTimeMillis() + 30_000; viewer == null && System.currentTimeMillis() < end; ) {
            idle(250);
            viewer = Shadows.shadowOf(activity).getNextStartedActivity();
        }
        assertNotNull("the new PDF was not opened", viewer);
        try (PDDocument doc = PDDocument.load(new File(viewer.getStringExtra("filePath")))) {
            assertEquals(2, doc.getNumberOfPages());
            List<String> sizes = new ArrayList<>();
            for (PDPage page : doc.getPages()) {
                for (org.apache.pdfbox.cos.COSName name : page.getResources().getXObjectNames()) {
                    PDImageXObject picture = (PDImageXObject) page.getResources().getXObject(name);
                    sizes.add(picture.getWidth() + "x" + picture.getHeight());
                }
            }
            assertEquals(Arrays.asList("300x400", "400x300"), sizes);
        }
    }

    @Test
    public void aScanForImageToPdfReturnsItsPagesAsItsResult() throws Exception {
        // ImageToPDFActivity.startScanner: the pages come back as its request 1's "extra_uris".
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ScannerActivity.class).putExtra("EXTRA_CAPTURE_SINGLE_IMG_FOR_RESULT", true);
        ScannerActivity scanner = Robolectric.buildActivity(ScannerActivity.class, intent).setup().get();
        scanTwoImages(scanner);
        ShadowActivity shadow = Shadows.shadowOf(scanner);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        ArrayList<Uri> pages = shadow.getResultIntent().getParcelableArrayListExtra("extra_uris");
        assertEquals(2, pages.size());
        Bitmap first = BitmapFactory.decodeFile(pages.get(0).getPath());
        assertEquals(300, first.getWidth());
        assertEquals(400, first.getHeight());
    }
}
