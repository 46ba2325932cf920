package app.pdf;

import com.briteto.pdf.PdfCore;

import app.callback.Callback2;
import filebrowser.FileSpec;
import app.geometry.GeometryUtils;
import app.mainthread.MainThread;
import app.observe.Listener;
import app.reactive.CallableSource;
import app.reactive.ReactiveSource;
import app.schedulers.SchedulerPool;
import app.tasks.BackgroundTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;

public final class PdfHolder extends RefHolder {

    public PdfHolder(int id, boolean flag) {
        super(id, flag);
    }

    /**
     * Reads the whole file into memory; failure to parse, or a still-locked document, throws
     * IOException.
     */
    public static PdfCore openPdf(File sourceFile) throws IOException {
        PdfCore document = PdfCore.openBytes(Files.readAllBytes(sourceFile.toPath()));
        if (document == null) {
            throw new IOException(GeometryUtils.concat(sourceFile, "Unable to open PDF: "));
        }
        if (document.needsPassword()) {
            // Closed before throwing, since the caller never gets this document.
            document.close();
            throw new IOException(GeometryUtils.concat(sourceFile, "Password-protected PDF is not unlocked: "));
        }
        return document;
    }

    public static void savePdf(PdfCore pdf, File targetFile) throws IOException {
        byte[] pdfBytes = pdf.savePdf(PdfCore.SaveMode.NORMAL);
        // Checked before the stream opens, so an existing target is left untouched when saving
        // yields nothing.
        if (pdfBytes == null || pdfBytes.length == 0) {
            throw new IOException(GeometryUtils.concat(targetFile, "Unable to save PDF: "));
        }
        // try-with-resources closes the stream even when write fails.
        try (FileOutputStream outputStream = new FileOutputStream(targetFile)) {
            outputStream.write(pdfBytes);
        }
    }

    /**
     * The load runs on SchedulerPool.background, and results are observed on
     * MainThread.scheduler() by a listener tagged "loadPdfDocument".
     */
    public final void load(FileSpec fileSpec, Callback2 callback) {
        BackgroundTask task = new BackgroundTask(fileSpec, 2);
        final ReactiveSource backgroundTask = new CallableSource(task, 2).runOn(SchedulerPool.background);
        ReactiveSource lifecycle = new ReactiveSource(backgroundTask, MainThread.scheduler(), 0);
        Listener listener = new Listener(this, callback, "loadPdfDocument");
        lifecycle.subscribe(listener);
    }
}
