package com.briteto.pdfreader.pdfviewer;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;

import com.briteto.pdfreader.pdfviewer.shell.AppShell;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaScannerConnection;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;

/** A collage from the images-to-PDF screen: the picked images laid out several to a page, saved as a new PDF. */
@RunWith(AppShell.Host.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CollagePDFActivityTest {

    private static void idle(long millis) {
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void fourImagesInTheTwoByTwoLayoutMakeOnePage() throws Exception {
        ShadowEnvironment.addExternalDir("emulated/0");
        // All-files access, which the collage asks for before it saves.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.MANAGE_EXTERNAL_STORAGE);
        ArrayList<Uri> uris = new ArrayList<>();
        int[] colors = {Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW};
        for (int i = 0; i < colors.length; i++) {
            File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "c" + i + ".png");
            Bitmap bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(colors[i]);
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            uris.add(Uri.fromFile(file));
        }
        ImageToPDFActivity images = Robolectric.buildActivity(ImageToPDFActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ImageToPDFActivity.class).putExtra("extra_uris", uris)).setup().get();
        idle(500);
        images.findViewById(R.id.collageit).performClick();
        Intent start = Shadows.shadowOf(images).getNextStartedActivity();
        assertEquals(CollagePDFActivity.class.getName(), start.getComponent().getClassName());

        CollagePDFActivity collage = Robolectric.buildActivity(CollagePDFActivity.class, start).setup().get();
        idle(1000);
        collage.findViewById(R.id.twoxtwoview).performClick();
        idle(1000);
        collage.onOptionsItemSelected(new RoboMenuItem(R.id.savepdf_menu));
        idle(500);
        Dialog save = ShadowDialog.getLatestDialog();
        ((EditText) save.findViewById(R.id.editText2)).setText("collage");
        save.findViewById(R.id.bt_save).performClick();
        // The new PDF goes to the media scanner, whose answer then opens it.
        for (long end = System.currentTimeMillis() + 30_000; ShadowMediaScannerConnection.getSavedPaths().isEmpty() && System.currentTimeMillis() < end; ) {
            idle(250);
            Thread.sleep(20);
        }
        assertEquals(1, ShadowMediaScannerConnection.getSavedPaths().size());
        File out = new File(ShadowMediaScannerConnection.getSavedPaths().iterator().next());
        assertEquals("collage.pdf", out.getName());
        try (PDDocument doc = PDDocument.load(out)) {
            assertEquals(1, doc.getNumberOfPages());
        }
    }
}
