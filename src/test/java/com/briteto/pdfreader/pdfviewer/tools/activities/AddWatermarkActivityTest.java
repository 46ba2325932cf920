package com.briteto.pdfreader.pdfviewer.tools.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.briteto.pdfreader.pdfviewer.R;
import com.briteto.pdfreader.pdfviewer.shell.AppShell;

import app.databinding.ActivityAddWatermarkBinding;
import app.pdf.home.WatermarkImageFragment;
import filebrowser.FileSpec;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.text.PDFTextStripper;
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
import java.util.function.Consumer;

/** Watermarks as the user adds them: a tab's choice, Apply, the file-name popup, and the stamped copy handed to the result screen. */
@RunWith(AppShell.Host.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AddWatermarkActivityTest {

    private static void idle(long millis) {
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Runs the screen on a blank two-page PDF with the choice made by [choose]; returns the stamped file. */
    private static File stamp(Consumer<AddWatermarkActivity> choose) throws Exception {
        ShadowEnvironment.addExternalDir("emulated/0");
        File in = new File(RuntimeEnvironment.getApplication().getCacheDir(), "blank.pdf");
        try (PDDocument doc = new PDDocument()) {
            doc.addPage(new PDPage(PDRectangle.A4));
            doc.addPage(new PDPage(PDRectangle.A4));
            doc.save(in);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddWatermarkActivity.class)
                .putExtra("args_file_spec", new FileSpec(in.getPath()));
        AddWatermarkActivity activity = Robolectric.buildActivity(AddWatermarkActivity.class, intent).setup().get();
        idle(1000);
        choose.accept(activity);
        idle(1000);
        // A tap within 300 ms of the last one is ignored (ViewUtils.singleClick).
        Thread.sleep(350);
        ((ActivityAddWatermarkBinding) activity.binding).btnApply.performClick();
        idle(1000);
        ((EditText) activity.findViewById(R.id.edtName)).setText("stamped");
        Thread.sleep(350);
        activity.findViewById(R.id.btnPositive).performClick();
        Intent done = null;
        for (long end = System.currentTimeMillis() + 30_000; done == null && System.currentTimeMillis() < end; ) {
            idle(250);
            done = Shadows.shadowOf(activity).getNextStartedActivity();
            Thread.sleep(20);
        }
        assertNotNull("no result screen", done);
        assertEquals(ProcessDoneActivity.class.getName(), done.getComponent().getClassName());
        File out = new File(((FileSpec) done.getSerializableExtra("args_file_spec")).path);
        assertTrue(out.getName(), out.getName().startsWith("stamped"));
        return out;
    }

    @Test
    public void everyPageGetsTheWatermarkText() throws Exception {
        // Typed into the text field that the screen shows, found as the shell finds it.
        File out = stamp(activity -> {
            EditText field = activity.findViewById(R.id.edtBranchName);
            assertEquals(activity.getString(R.string.f_add_watermark__hint_text), field.getHint().toString());
            field.setText("DRAFT");
        });
        try (PDDocument doc = PDDocument.load(out)) {
            assertEquals(2, doc.getNumberOfPages());
            for (int p = 1; p <= 2; p++) {
                PDFTextStripper stripper = new PDFTextStripper();
                stripper.setStartPage(p);
                stripper.setEndPage(p);
                String text = stripper.getText(doc).replaceAll("\\s", "");
                assertTrue(text, text.contains("DRAFT"));
            }
        }
    }

    @Test
    public void aStoredImagePickedOnTheImageTabIsStampedOnEveryPage() throws Exception {
        // The image tab lists the pictures kept in the app's watermark folder.
        File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "watermark-basic");
        assertTrue(dir.mkdirs() || dir.isDirectory());
        Bitmap logo = Bitmap.createBitmap(120, 60, Bitmap.Config.ARGB_8888);
        logo.eraseColor(Color.BLUE);
        try (FileOutputStream png = new FileOutputStream(new File(dir, "logo.png"))) {
            logo.compress(Bitmap.CompressFormat.PNG, 100, png);
        }
        File out = stamp(activity -> {
            ((ActivityAddWatermarkBinding) activity.binding).viewPager.setCurrentItem(1);
            idle(500);
            WatermarkImageFragment imageTab = (WatermarkImageFragment) activity.getSupportFragmentManager().getFragments().get(1);
            RecyclerView list = imageTab.binding.fontList;
            list.measure(1080, 1920);
            list.layout(0, 0, 1080, 1920);
            try {
                Thread.sleep(350);
                ((app.databinding.WatermarkItemBinding) androidx.databinding.DataBindingUtil.getBinding(list.getChildAt(0))).removeButton.performClick();
                // The picked image is decoded off the main thread.
                for (long end = System.currentTimeMillis() + 10_000; imageTab.getState().image == null && System.currentTimeMillis() < end; ) {
                    idle(250);
                    Thread.sleep(50);
                }
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        });
        try (PDDocument doc = PDDocument.load(out)) {
            assertEquals(2, doc.getNumberOfPages());
            for (PDPage page : doc.getPages()) {
                assertTrue(page.getResources().getXObjectNames().iterator().hasNext());
            }
        }
    }
}
