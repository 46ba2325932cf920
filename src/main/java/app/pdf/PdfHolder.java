/*
 * Opens and saves documents through PdfCore, and loads one off the main thread for an attached
 * view. openPdf reads the whole file into memory and refuses documents that still need a password,
 * and savePdf writes the serialized bytes out. load runs openPdf on the io scheduler and tracks
 * the subscription in the inherited disposable, so RefHolder.release can cancel it.
 */
package app.pdf;

import com.briteto.pdf.PdfCore;

import app.callback.ValueListener;
import filebrowser.FileSpec;
import util.MessageUtil;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;

public final class PdfHolder extends RefHolder {

    public PdfHolder(int id, boolean flag) {
        super(id, flag);
    }

    public static PdfCore openPdf(File sourceFile) throws IOException {
        // The whole file is read into a byte array, so memory use grows with the file's size.
        PdfCore document = PdfCore.openBytes(Files.readAllBytes(sourceFile.toPath()));
        if (document == null) {
            throw new IOException(MessageUtil.concat("Unable to open PDF: ", sourceFile));
        }
        // The document is closed before throwing, so it is not left open when the caller only
        // receives the exception.
        if (document.needsPassword()) {
            document.close();
            throw new IOException(MessageUtil.concat("Password-protected PDF is not unlocked: ", sourceFile));
        }
        return document;
    }

    public static void savePdf(PdfCore pdf, File targetFile) throws IOException {
        byte[] pdfBytes = pdf.savePdf(PdfCore.SaveMode.NORMAL);
        // A null or empty result counts as a failure before the stream is opened, so an existing
        // target file is neither created nor truncated.
        if (pdfBytes == null || pdfBytes.length == 0) {
            throw new IOException(MessageUtil.concat("Unable to save PDF: ", targetFile));
        }
        try (FileOutputStream outputStream = new FileOutputStream(targetFile)) {
            outputStream.write(pdfBytes);
        }
    }

    /**
     * The load runs on the io scheduler, and the result reaches callback on the main thread while
     * a view is attached; a failure hands on null.
     */
    public final void load(FileSpec fileSpec, ValueListener callback) {
        // The container is created lazily, and created again after release has set it to null.
        if (disposable == null) {
            disposable = new CompositeDisposable();
        }
        disposable.add(Single.fromCallable(() -> openPdf(new File(fileSpec.path)))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(core -> {
                    // If the view went away in the meantime, the document is closed here because
                    // nothing else receives it.
                    if (isViewAttached()) callback.accept(core);
                    else core.close();
                }, error -> {
                    // Errors are dropped without a callback when no view is attached.
                    if (isViewAttached()) callback.accept(null);
                }));
    }
}
