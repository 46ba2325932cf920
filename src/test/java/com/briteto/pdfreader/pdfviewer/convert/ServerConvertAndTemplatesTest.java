package com.briteto.pdfreader.pdfviewer.convert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import androidx.work.WorkInfo;
import app.alltools.ConvertResultConsumer;
import app.chat.adapter.ConvertItemViewHolder;
import app.convert.ConvertType;
import com.briteto.pdfreader.pdfviewer.App;
import com.briteto.pdfreader.pdfviewer.convert.room.entity.ConvertSpec;
import com.briteto.pdfreader.pdfviewer.shell.AppShell;
import com.briteto.pdfreader.pdfviewer.v5.activities.FolderActivity;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;
import org.apache.poi.xwpf.usermodel.XWPFDocument;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowEnvironment;

/** Jobs that need the converter server, answered by its stand-in on this machine (stubs/server). */
@RunWith(AppShell.Host.class)
public class ServerConvertAndTemplatesTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void device() {
        ShadowEnvironment.addExternalDir("emulated/0");
        Shadows.shadowOf(app.getPackageManager()).setPackagesForUid(android.os.Process.myUid(), app.getPackageName());
        assertTrue("the server stand-in serves", standin.StandInServer.start());
    }

    private static void settle() throws Exception {
        for (int i = 0; i < 20; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(30);
        }
    }

    private ConvertSpec listed(ConvertActivity convert, String path) {
        for (Object item : convert.listAdapter.items) {
            if (path.equals(((ConvertSpec) item).getUri())) return (ConvertSpec) item;
        }
        return null;
    }

    @Test
    public void aDocxConvertedToPdfOnTheServerHoldsItsWords() throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), "Download");
        dir.mkdirs();
        File docx = new File(dir, "report.docx");
        try (XWPFDocument doc = new XWPFDocument(); FileOutputStream out = new FileOutputStream(docx)) {
            doc.createParagraph().createRun().setText("Quarterly report of the garden club.");
            doc.write(out);
        }
        // The converter's address, as the splash screen stores it from the remote config (its in-app default).
        com.bumptech.glide.c_2.Q(app, "domain_url", "https://converter.example/");
        new AppShell().device(); // a connected network, read by the queue's own tracker
        App.helper = ConvertType.DOC_TO_PDF;
        ConvertActivity convert = Robolectric.buildActivity(ConvertActivity.class,
                new Intent(app, ConvertActivity.class).putExtra("path", docx.getAbsolutePath())).setup().get();
        for (int i = 0; i < 200 && !listed(convert, docx.getAbsolutePath()).getState().isFinished(); i++) settle();
        ConvertSpec done = listed(convert, docx.getAbsolutePath());
        assertEquals(WorkInfo.State.SUCCEEDED, done.getState());
        try (PDDocument pdf = PDDocument.load(new File(done.getPathConverted()))) {
            assertTrue(new PDFTextStripper().getText(pdf).contains("Quarterly report of the garden club."));
        }
    }

    /** The Converted screen's conversion of [source], or null. */
    private static ConvertSpec task(FolderActivity folder, File source) {
        for (kotlin.Pair<app.filelist.PdfFileItem, ConvertSpec> item : folder.fileAdapter.getItems()) {
            if (item.getSecond() != null && source.getAbsolutePath().equals(item.getSecond().getUri())) return item.getSecond();
        }
        return null;
    }

    /** The row that shows [source]'s conversion, once the screen has settled. */
    private static ConvertItemViewHolder row(FolderActivity folder, File source) throws Exception {
        settle();
        for (int i = 0; i < folder.fileAdapter.getItemCount(); i++) {
            if (folder.fileAdapter.getItems().get(i).getSecond() == task(folder, source)) {
                return (ConvertItemViewHolder) folder.binding.rvFiles.findViewHolderForAdapterPosition(i);
            }
        }
        return null;
    }

    /** All tools' Word to PDF: the Converted screen shows the queued row and then its PDF, or the server's failure. */
    @Test
    public void theConvertedScreenShowsAQueuedDocxThenItsPdfOrItsFailure() throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), "Download");
        dir.mkdirs();
        File letter = new File(dir, "letter.docx");
        try (XWPFDocument doc = new XWPFDocument(); FileOutputStream out = new FileOutputStream(letter)) {
            doc.createParagraph().createRun().setText("Dear members of the garden club.");
            doc.write(out);
        }
        File broken = new File(dir, "broken.docx");
        java.nio.file.Files.write(broken.toPath(), "no Word document".getBytes());
        com.bumptech.glide.c_2.Q(app, "domain_url", "https://converter.example/");
        new AppShell().device();
        FolderActivity folder = Robolectric.buildActivity(
                FolderActivity.class, new Intent(app, FolderActivity.class)
                        .putExtra("convert_type", "docx_to_pdf").putExtra("extra_pickFile", true)).setup().get();
        // The picker's file comes back to the screen, which queues it.
        new ConvertResultConsumer(folder, ConvertResultConsumer.TO_PDF_FEATURE).accept(new filebrowser.FileSpec(letter.getPath()));
        assertEquals(WorkInfo.State.ENQUEUED, task(folder, letter).getState());
        assertEquals(android.view.View.GONE, folder.binding.tvEmpty.getVisibility());
        for (int i = 0; i < 200 && !task(folder, letter).getState().isFinished(); i++) settle();
        assertEquals("letter_Converted.pdf", row(folder, letter).titleText.getText().toString());
        assertEquals(android.view.View.VISIBLE, row(folder, letter).doneIcon.getVisibility());
        assertEquals("the PDF is listed once", 1, folder.fileAdapter.getItemCount());

        new ConvertResultConsumer(folder, ConvertResultConsumer.TO_PDF_FEATURE).accept(new filebrowser.FileSpec(broken.getPath()));
        assertEquals("a new row goes on top", task(folder, broken), folder.fileAdapter.getItems().get(0).getSecond());
        for (int i = 0; i < 200 && !task(folder, broken).getState().isFinished(); i++) settle();
        assertEquals("File Convert Fail!", row(folder, broken).convertText.getText().toString());
        assertEquals("broken.docx", row(folder, broken).titleText.getText().toString());
    }

    @Test
    public void theDiscoverTemplatesListShowsTheShippedTemplatesAndOneOpens() throws Exception {
        AppShell shell = new AppShell();
        shell.launch();
        shell.tap("English");
        shell.tap("Done");
        shell.settle();
        shell.tap("img_back"); // the premium offer over the main screen
        shell.settle();
        assertTrue(shell.tap("discoverFragment"));
        shell.settle();
        app.home.DiscoverFragment discover = (app.home.DiscoverFragment) ((com.briteto.pdfreader.pdfviewer.v3.MainActivity) shell.current())
                .getSupportFragmentManager().findFragmentById(com.briteto.pdfreader.pdfviewer.R.id.container);
        for (int i = 0; i < 50 && (discover.getTemplateAdapter() == null || discover.getTemplateAdapter().getItemCount() == 0); i++) shell.settle();
        assertEquals(java.util.Arrays.asList("Invoice", "Letter", "Resume"), discover.getItems());
        assertNotNull(shell.find("Simple Invoice"));
        assertTrue(shell.tap("Letter"));
        shell.settle();
        assertNotNull("a category shows its own templates", shell.find("Cover Letter"));
        assertEquals(null, shell.find("Simple Invoice"));
        assertTrue(shell.tap("Invoice"));
        shell.settle();
        assertTrue(shell.tap("Simple Invoice"));
        shell.settle();
        com.briteto.pdfreader.pdfviewer.v5.activities.PreviewTemplateActivity opened = (com.briteto.pdfreader.pdfviewer.v5.activities.PreviewTemplateActivity) shell.current();
        assertEquals("Simple Invoice", opened.getBinding().tvPdfReader.getText().toString());
        assertTrue(shell.tap("Use this"));
        for (int i = 0; i < 50 && !(shell.current() instanceof com.briteto.pdf.viewer.DocumentActivity); i++) shell.settle();
        assertTrue("the downloaded template opens", shell.current() instanceof com.briteto.pdf.viewer.DocumentActivity);
        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "All PDF Reader/"
                + pdf.files.FolderType.Invoice.getFolderName() + "/Simple Invoice.pdf");
        assertTrue("the template is saved", saved.isFile());
        try (PDDocument pdf = PDDocument.load(saved)) {
            assertTrue(new PDFTextStripper().getText(pdf).contains("Payment is due within 30 days."));
        }
    }
}
