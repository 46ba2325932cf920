package app.print;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.net.Uri;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;
import com.itextpdf.text.Document;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.pdf.PdfWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Printing from the PDF viewer: PdfPrintAdapter as the viewer hands it to the PrintManager. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PdfPrintAdapterTest {
    private final Application context = RuntimeEnvironment.getApplication();
    private final List<String> events = new ArrayList<>();

    private File samplePdf() throws Exception {
        File file = new File(context.getCacheDir(), "print-me.pdf");
        Document document = new Document();
        PdfWriter.getInstance(document, new FileOutputStream(file));
        document.open();
        for (int i = 0; i < 3; i++) {
            document.add(new Paragraph("Page " + i));
            document.newPage();
        }
        document.close();
        return file;
    }

    private PrintDocumentAdapter.WriteResultCallback writeCallback() {
        return new PrintDocumentAdapter.WriteResultCallback() {
            @Override public void onWriteFinished(PageRange[] pages) { events.add("finished " + pages[0].equals(PageRange.ALL_PAGES)); }
            @Override public void onWriteFailed(CharSequence error) { events.add("failed"); }
            @Override public void onWriteCancelled() { events.add("cancelled"); }
        };
    }

    /** Runs a write of [source] into a fresh printer file and returns what the printer got. */
    private byte[] print(File source, CancellationSignal signal) throws Exception {
        File out = new File(context.getCacheDir(), "printer-" + events.size() + ".pdf");
        PdfPrintAdapter adapter = new PdfPrintAdapter(context, Uri.fromFile(source));
        // The write task closes the printer's file itself.
        ParcelFileDescriptor descriptor = ParcelFileDescriptor.open(out,
                ParcelFileDescriptor.MODE_READ_WRITE | ParcelFileDescriptor.MODE_CREATE);
        adapter.onWrite(new PageRange[] {new PageRange(0, 0)}, descriptor, signal, writeCallback());
        adapter.onFinish();
        assertTrue(adapter.executor.awaitTermination(10, TimeUnit.SECONDS));
        return Files.readAllBytes(out.toPath());
    }

    @Test
    public void printingSendsTheWholeDocumentToThePrinter() throws Exception {
        File pdf = samplePdf();
        PdfPrintAdapter adapter = new PdfPrintAdapter(context, Uri.fromFile(pdf));
        PrintAttributes attributes = new PrintAttributes.Builder().setMediaSize(PrintAttributes.MediaSize.ISO_A4).build();
        adapter.onLayout(null, attributes, new CancellationSignal(), new PrintDocumentAdapter.LayoutResultCallback() {
            @Override public void onLayoutFinished(PrintDocumentInfo info, boolean changed) {
                events.add("layout " + info.getPageCount() + " " + changed);
            }
        }, null);
        adapter.onFinish();
        assertTrue(adapter.executor.awaitTermination(10, TimeUnit.SECONDS));
        assertEquals("layout " + PrintDocumentInfo.PAGE_COUNT_UNKNOWN + " true", events.get(0));

        // Only the first page was asked for, but the whole file goes out and all pages are reported.
        assertArrayEquals(Files.readAllBytes(pdf.toPath()), print(pdf, new CancellationSignal()));
        assertEquals("finished true", events.get(1));
    }

    @Test
    public void cancelledOrUnreadablePrintsAreReportedAsSuch() throws Exception {
        CancellationSignal cancelled = new CancellationSignal();
        cancelled.cancel();
        assertEquals(0, print(samplePdf(), cancelled).length);
        assertEquals("cancelled", events.get(0));

        print(new File(context.getCacheDir(), "gone.pdf"), new CancellationSignal());
        assertEquals("failed", events.get(1));
    }
}
