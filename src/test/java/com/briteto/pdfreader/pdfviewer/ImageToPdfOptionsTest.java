package com.briteto.pdfreader.pdfviewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.fragment.app.DialogFragment;

import com.briteto.pdfreader.pdfviewer.shell.AppShell;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.encryption.InvalidPasswordException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.function.Consumer;

/** The options sheet of images to PDF: password, orientation and page size shape the new PDF; a blank name makes none. */
@RunWith(AppShell.Host.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageToPdfOptionsTest {

    private static void idle(long millis) {
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Opens the sheet for one 300x200 picture, lets [choose] set its options and taps Save; returns the activity. */
    private static ImageToPDFActivity save(Consumer<View> choose) throws Exception {
        ShadowEnvironment.addExternalDir("emulated/0");
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "wide.png");
        Bitmap bitmap = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.GREEN);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ArrayList<Uri> uris = new ArrayList<>();
        uris.add(Uri.fromFile(file));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageToPDFActivity.class).putExtra("extra_uris", uris);
        ImageToPDFActivity activity = Robolectric.buildActivity(ImageToPDFActivity.class, intent).setup().get();
        idle(500);
        activity.findViewById(R.id.converttopdf).performClick();
        idle(500);
        View sheet = ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("convertPDFOption")).requireView();
        choose.accept(sheet);
        sheet.findViewById(R.id.bt_save).performClick();
        return activity;
    }

    /** The PDF the activity hands to the viewer once it is written. */
    private static File opened(ImageToPDFActivity activity) throws Exception {
        Intent viewer = null;
        for (long end = System.currentTimeMillis() + 30_000; viewer == null && System.currentTimeMillis() < end; ) {
            idle(250);
            viewer = Shadows.shadowOf(activity).getNextStartedActivity();
            Thread.sleep(20);
        }
        assertNotNull("the new PDF was not opened", viewer);
        return new File(viewer.getStringExtra("filePath"));
    }

    @Test
    public void aPasswordLocksTheNewPdfAndLandscapeTurnsTheLetterPage() throws Exception {
        File out = opened(save(sheet -> {
            ((EditText) sheet.findViewById(R.id.editText2)).setText("locked");
            ((CheckBox) sheet.findViewById(R.id.securePDF)).setChecked(true);
            ((EditText) sheet.findViewById(R.id.password)).setText("1234");
            ((Spinner) sheet.findViewById(R.id.pageorientation)).setSelection(1);
            ((Spinner) sheet.findViewById(R.id.pagesize)).setSelection(2);
        }));
        try (PDDocument doc = PDDocument.load(out)) {
            fail("opened without the password");
        } catch (InvalidPasswordException expected) {
        }
        try (PDDocument doc = PDDocument.load(out, "1234")) {
            assertTrue(doc.isEncrypted());
            PDPage page = doc.getPage(0);
            // A US Letter page (612x792) shown turned a quarter: 792 wide.
            assertEquals(612f, page.getMediaBox().getWidth(), 1f);
            assertEquals(792f, page.getMediaBox().getHeight(), 1f);
            assertEquals(90, page.getRotation());
        }
    }

    @Test
    public void fitTakesTheImagesSizeAndAnUncheckedPasswordIsIgnored() throws Exception {
        File out = opened(save(sheet -> {
            ((EditText) sheet.findViewById(R.id.editText2)).setText("fitted");
            ((EditText) sheet.findViewById(R.id.password)).setText("1234");
            ((Spinner) sheet.findViewById(R.id.pageorientation)).setSelection(1);
            ((Spinner) sheet.findViewById(R.id.pagesize)).setSelection(0);
            ((Spinner) sheet.findViewById(R.id.margin)).setSelection(1);
        }));
        try (PDDocument doc = PDDocument.load(out)) {
            PDPage page = doc.getPage(0);
            // 300x200 pixels plus a small margin (20) on each side; landscape leaves a fitted page as it is.
            assertEquals(340f, page.getMediaBox().getWidth(), 1f);
            assertEquals(240f, page.getMediaBox().getHeight(), 1f);
        }
    }

    @Test
    public void aBlankNameKeepsTheSheetOpenAndMakesNoPdf() throws Exception {
        ShadowToast.reset();
        ImageToPDFActivity activity = save(sheet -> ((EditText) sheet.findViewById(R.id.editText2)).setText("   "));
        idle(1000);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.enter_file_name), ShadowToast.getTextOfLatestToast());
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("convertPDFOption"));
        assertEquals(null, Shadows.shadowOf(activity).getNextStartedActivity());
    }
}
