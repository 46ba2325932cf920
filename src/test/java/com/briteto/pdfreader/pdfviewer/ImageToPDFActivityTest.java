package com.briteto.pdfreader.pdfviewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;

import com.briteto.pdfreader.pdfviewer.shell.AppShell;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.graphics.image.PDImageXObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;

/** Images to PDF as the user makes it: the picked images, the convert button, the options sheet's Save, and the new PDF opened in the viewer. */
@RunWith(AppShell.Host.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageToPDFActivityTest {

    private static Uri image(String name, int width, int height) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    private static void idle(long millis) {
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void eachPickedImageBecomesAPageOfTheNewPdf() throws Exception {
        ShadowEnvironment.addExternalDir("emulated/0");
        ArrayList<Uri> uris = new ArrayList<>();
        uris.add(image("one.png", 300, 200));
        uris.add(image("two.png", 200, 300));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageToPDFActivity.class).putExtra("extra_uris", uris);
        ImageToPDFActivity activity = Robolectric.buildActivity(ImageToPDFActivity.class, intent).setup().get();
        idle(500);
        assertEquals(2, ImageToPDFActivity.images.size());
        // Each picked image shows in its cell of the list.
        androidx.recyclerview.widget.RecyclerView list = activity.findViewById(R.id.recyclerView);
        int drawn = 0;
        for (int i = 0; i < 100 && drawn < 2; i++) {
            idle(100);
            Thread.sleep(20);
            drawn = 0;
            for (int c = 0; c < list.getChildCount(); c++) {
                android.widget.ImageView cell = list.getChildAt(c).findViewById(R.id.image);
                if (cell.isShown() && cell.getHeight() > 0 && cell.getDrawable() != null) drawn++;
            }
        }
        assertEquals(2, drawn);
        View convert = activity.findViewById(R.id.converttopdf);
        assertTrue(convert.isShown());
        convert.performClick();
        idle(500);
        View sheet = ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("convertPDFOption")).requireView();
        ((EditText) sheet.findViewById(R.id.editText2)).setText("photos");
        sheet.findViewById(R.id.bt_save).performClick();
        Intent viewer = null;
        for (long end = System.currentTimeMillis() + 30_000; viewer == null && System.currentTimeMillis() < end; ) {
            idle(250);
            viewer = Shadows.shadowOf(activity).getNextStartedActivity();
            Thread.sleep(20);
        }
        assertNotNull("the new PDF was not opened", viewer);
        File out = new File(viewer.getStringExtra("filePath"));
        assertEquals("photos.pdf", out.getName());
        try (PDDocument doc = PDDocument.load(out)) {
            assertEquals(2, doc.getNumberOfPages());
            for (PDPage page : doc.getPages()) {
                // A4 by default, one image a page.
                assertEquals(595f, page.getMediaBox().getWidth(), 1f);
                int images = 0;
                for (org.apache.pdfbox.cos.COSName name : page.getResources().getXObjectNames()) {
                    if (page.getResources().getXObject(name) instanceof PDImageXObject) images++;
                }
                assertEquals(1, images);
            }
        }
    }

    @Test
    public void aPickedImageThatIsGoneLeavesNoEmptyPdf() throws Exception {
        ShadowEnvironment.addExternalDir("emulated/0");
        ArrayList<Uri> uris = new ArrayList<>();
        uris.add(image("gone.png", 300, 200));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageToPDFActivity.class).putExtra("extra_uris", uris);
        ImageToPDFActivity activity = Robolectric.buildActivity(ImageToPDFActivity.class, intent).setup().get();
        idle(500);
        assertTrue(new File(uris.get(0).getPath()).delete());
        activity.findViewById(R.id.converttopdf).performClick();
        idle(500);
        View sheet = ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("convertPDFOption")).requireView();
        ((EditText) sheet.findViewById(R.id.editText2)).setText("gone");
        sheet.findViewById(R.id.bt_save).performClick();
        for (long end = System.currentTimeMillis() + 30_000; activity.progressDialog.isShowing() && System.currentTimeMillis() < end; ) {
            idle(250);
            Thread.sleep(20);
        }
        assertTrue(!activity.progressDialog.isShowing());
        File out = app.editor.PdfThumbnailKt.createUniqueFile("gone.pdf", pdf.files.FolderType.CONVERTED);
        // The failed conversion removed its file, so the name is free again.
        assertEquals("gone.pdf", out.getName());
    }
}
