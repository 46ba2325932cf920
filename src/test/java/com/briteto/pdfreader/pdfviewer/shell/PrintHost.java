package com.briteto.pdfreader.pdfviewer.shell;

import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;
import android.print.PrintJob;
import android.print.PrintManager;
import java.io.File;
import java.util.concurrent.atomic.AtomicReference;
import org.robolectric.Shadows;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

/**
 * Stands in for a device's print system (Robolectric has none: PrintManager.print finds no print
 * service). The job that the app hands to PrintManager.print waits in the print dialog, which the
 * start shows; {@link #saveAsPdf} is the system's "Save as PDF" printer, which runs the app's own
 * PrintDocumentAdapter through onStart, onLayout and onWrite into a file, and {@link #cancel} closes
 * the dialog (onFinish).
 */
@Implements(PrintManager.class)
public class PrintHost {
    /** The name of the job that the print dialog shows, and its adapter; null when no job waits. */
    public static String jobName;
    static PrintDocumentAdapter adapter;

    @Implementation
    protected PrintJob print(String printJobName, PrintDocumentAdapter documentAdapter, PrintAttributes attributes) {
        jobName = printJobName;
        adapter = documentAdapter;
        documentAdapter.onStart();
        return null;
    }

    @Resetter
    public static void reset() {
        jobName = null;
        adapter = null;
    }

    public static boolean waiting() {
        return adapter != null;
    }

    /** Prints the waiting job on A4 into [file], as the "Save as PDF" printer does, and ends the job. */
    public static String saveAsPdf(File file) throws Exception {
        PrintDocumentAdapter job = adapter;
        AtomicReference<String> result = new AtomicReference<>();
        PrintAttributes a4 = new PrintAttributes.Builder().setMediaSize(PrintAttributes.MediaSize.ISO_A4)
                .setResolution(new PrintAttributes.Resolution("pdf", "PDF", 300, 300))
                .setMinMargins(PrintAttributes.Margins.NO_MARGINS).setColorMode(PrintAttributes.COLOR_MODE_COLOR).build();
        job.onLayout(null, a4, new CancellationSignal(), new PrintDocumentAdapter.LayoutResultCallback() {
            @Override public void onLayoutFinished(PrintDocumentInfo info, boolean changed) { result.set(""); }
            @Override public void onLayoutFailed(CharSequence error) { result.set("layout failed: " + error); }
            @Override public void onLayoutCancelled() { result.set("layout cancelled"); }
        }, new Bundle());
        await(result);
        if (result.get().isEmpty()) {
            result.set(null);
            file.getAbsoluteFile().getParentFile().mkdirs();
            try (ParcelFileDescriptor out = ParcelFileDescriptor.open(file,
                    ParcelFileDescriptor.MODE_WRITE_ONLY | ParcelFileDescriptor.MODE_CREATE | ParcelFileDescriptor.MODE_TRUNCATE)) {
                job.onWrite(new PageRange[] {PageRange.ALL_PAGES}, out, new CancellationSignal(), new PrintDocumentAdapter.WriteResultCallback() {
                    @Override public void onWriteFinished(PageRange[] pages) { result.set("printed " + jobName + " to " + file); }
                    @Override public void onWriteFailed(CharSequence error) { result.set("print failed: " + error); }
                    @Override public void onWriteCancelled() { result.set("print cancelled"); }
                });
                await(result);
            }
        }
        String message = result.get();
        cancel();
        return message;
    }

    /** Closes the print dialog: the adapter hears onFinish. */
    static String cancel() {
        PrintDocumentAdapter job = adapter;
        adapter = null;
        job.onFinish();
        return "print dialog closed";
    }

    /** The adapter answers on its own thread or on the main looper, which is run meanwhile. */
    private static void await(AtomicReference<String> result) throws InterruptedException {
        for (int i = 0; i < 3000 && result.get() == null; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        if (result.get() == null) result.set("the app's print adapter did not answer");
    }
}
