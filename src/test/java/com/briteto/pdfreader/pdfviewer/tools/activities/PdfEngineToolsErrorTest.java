package com.briteto.pdfreader.pdfviewer.tools.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import app.adapter.PickerItemHolder;

import com.briteto.pdfreader.pdfviewer.R;
import com.briteto.pdfreader.pdfviewer.shell.AppShell;

import app.databinding.ActivityToolsMergePdfBinding;
import app.databinding.ActivityToolsPagePdfPickBinding;
import app.databinding.ManagePagesBinding;
import app.databinding.ToolsManagePageItemBinding;
import filebrowser.FileSpec;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.text.PDFTextStripper;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;

/**
 * Split, extract, manage pages and merge work through the PDF engine (PdfCore, whose stand-in hands
 * on to PDFBox): each tool writes its result from the pages that were chosen.
 */
@RunWith(AppShell.Host.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PdfEngineToolsErrorTest {

    @Before
    public void storage() {
        ShadowEnvironment.addExternalDir("emulated/0");
        Context app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences(app.getString(R.string.app_name), Context.MODE_PRIVATE).edit().putInt("Premium", 1).commit();
    }

    /** A PDF whose page n (from 1) reads "Page n" and is 200 + n points wide. */
    public static FileSpec pdf(String name, int pages) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (PDDocument doc = new PDDocument()) {
            for (int n = 1; n <= pages; n++) {
                PDPage page = new PDPage(new PDRectangle(200 + n, 300));
                doc.addPage(page);
                try (PDPageContentStream content = new PDPageContentStream(doc, page)) {
                    content.beginText();
                    content.setFont(PDType1Font.HELVETICA, 14);
                    content.newLineAtOffset(20, 250);
                    content.showText("Page " + n);
                    content.endText();
                }
            }
            doc.save(file);
        }
        return new FileSpec(file.getPath());
    }

    private static void settle() throws Exception {
        for (int i = 0; i < 12; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            Thread.sleep(20);
        }
    }

    /** Waits for the tool's output file, as the app's progress spinner would. */
    private static File output(String name) throws Exception {
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS), "Ezt_PDFReader/" + name + ".pdf");
        for (int i = 0; i < 100 && file.length() == 0; i++) settle();
        assertTrue(file + " written", file.length() > 0);
        return file;
    }

    private static RecyclerView grid(RecyclerView grid, int items) throws Exception {
        for (int i = 0; i < 100 && (grid.getAdapter() == null || grid.getAdapter().getItemCount() < items); i++) settle();
        assertEquals(items, grid.getAdapter().getItemCount());
        grid.measure(1080, 1920);
        grid.layout(0, 0, 1080, 1920);
        return grid;
    }

    /** The file-name popup that the tools show: its name typed, then its OK. */
    private static void name(Activity activity, String name) throws Exception {
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        ((EditText) activity.findViewById(R.id.edtName)).setText(name);
        Thread.sleep(350);
        activity.findViewById(R.id.btnPositive).performClick();
    }

    private static String text(File file) throws Exception {
        try (PDDocument doc = PDDocument.load(file)) {
            return new PDFTextStripper().getText(doc).replaceAll("\\s+", " ").trim();
        }
    }

    @Test
    public void splitWritesTheChosenPage() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Activity activity = Robolectric.buildActivity(SplitPdfActivity.class,
                PagePickActivity.createIntent(app, pdf("pages.pdf", 3), SplitPdfActivity.class)).setup().get();
        ActivityToolsPagePdfPickBinding screen = (ActivityToolsPagePdfPickBinding) ((PagePickActivity) activity).binding;
        grid(screen.recyclerView, 3).getChildAt(1).performClick();
        Thread.sleep(350);
        screen.actionButton.performClick();
        name(activity, "split");
        try (PDDocument doc = PDDocument.load(output("split"))) {
            assertEquals(1, doc.getNumberOfPages());
            assertEquals(202, doc.getPage(0).getMediaBox().getWidth(), 0.01);
        }
    }

    @Test
    public void extractWritesThePageAsAPicture() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Activity activity = Robolectric.buildActivity(ExtractPageActivity.class,
                PagePickActivity.createIntent(app, pdf("extract.pdf", 2), ExtractPageActivity.class)).setup().get();
        ActivityToolsPagePdfPickBinding screen = (ActivityToolsPagePdfPickBinding) ((PagePickActivity) activity).binding;
        grid(screen.recyclerView, 2).getChildAt(1).performClick();
        Thread.sleep(350);
        screen.actionButton.performClick();
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Ezt_PDFReader");
        for (int i = 0; i < 100 && (dir.list() == null || dir.list().length == 0); i++) settle();
        File picture = dir.listFiles()[0];
        assertTrue(picture.getName(), picture.getName().startsWith("1_"));
        java.awt.image.BufferedImage image = javax.imageio.ImageIO.read(picture);
        assertEquals(202, image.getWidth());
    }

    @Test
    public void managePagesWritesTheEditedPages() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        ManagePageActivity activity = Robolectric.buildActivity(ManagePageActivity.class,
                new Intent(app, ManagePageActivity.class).putExtra("args_file_spec", pdf("manage.pdf", 3))).setup().get();
        ManagePagesBinding screen = (ManagePagesBinding) activity.binding;
        RecyclerView grid = grid(screen.rcvItems, 3);
        android.widget.ImageView picture = ((ToolsManagePageItemBinding) ((PickerItemHolder) grid.findViewHolderForAdapterPosition(0)).binding).thumbnailView;
        for (int i = 0; i < 20 && picture.getDrawable() == null; i++) settle();
        assertTrue("the page's picture shows", picture.getDrawable() != null);
        // The first page dragged to the end (as the drag helper reports it), then the new first one
        // turned once and the new second one deleted with their buttons.
        activity.pageAdapter.onRange(0, 2);
        grid.layout(0, 0, 1080, 1920);
        Thread.sleep(350);
        grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btnRotate).performClick();
        Thread.sleep(350);
        ((ToolsManagePageItemBinding) ((PickerItemHolder) grid.findViewHolderForAdapterPosition(1)).binding).deleteButton.performClick();
        Thread.sleep(350);
        screen.btnContinue.performClick();
        name(activity, "managed");
        File out = output("managed");
        assertEquals("Page2Page1", text(out).replace(" ", ""));
        try (PDDocument doc = PDDocument.load(out)) {
            assertEquals(90, doc.getPage(0).getRotation());
        }
    }

    @Test
    public void mergeWritesOnePdfOfTwo() throws Exception {
        ArrayList<FileSpec> files = new ArrayList<>();
        files.add(pdf("first.pdf", 2));
        files.add(pdf("second.pdf", 1));
        MergePdfActivity activity = Robolectric.buildActivity(MergePdfActivity.class,
                MergePdfActivity.newIntent(RuntimeEnvironment.getApplication(), files)).setup().get();
        // A tap within 300 ms of the last one is ignored (ViewUtils.singleClick).
        Thread.sleep(350);
        ((ActivityToolsMergePdfBinding) activity.binding).mergeButton.performClick();
        name(activity, "merged");
        assertEquals("Page 1 Page 2 Page 1", text(output("merged")));
        assertFalse(activity.isFinishing() && activity.fileAdapter.getItems().isEmpty());
    }
}
