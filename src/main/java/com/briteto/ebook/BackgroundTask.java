/*
 * Runs one of three background jobs chosen by mode, and the types of owner and params change with
 * that mode. In mode 0, params is a RenderJob whose page is drawn into its bitmap, and owner is a
 * CallbackTask that is told to refresh before the work and to unbind with the Boolean result after
 * it; the job's mupdf Cookie is destroyed once the job ends or is cancelled. Mode 1 runs an
 * AsyncTaskBase with the CancelSignal held in its target and disposes of that signal afterwards.
 * Mode 2 takes a CollageBuilder as owner and a file base name as params. It writes the page groups
 * as full-page images into a new PDF and drives the activity's progress dialog from pre-execute,
 * through each published page, to the result.
 */
package com.briteto.ebook;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaScannerConnection;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import com.artifex.mupdf.fitz.Cookie;
import com.briteto.pdfreader.pdfviewer.CollagePDFActivity;
import com.itextpdf.text.Document;
import com.itextpdf.text.Image;
import com.itextpdf.text.pdf.PdfWriter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import app.callbacks.ScanResultOpener;
import app.editor.PdfThumbnailKt;
import app.pdf.editor.CancelSignal;
import async.CallbackTask;
import collage.CollageBuilder;
import pdf.files.FolderType;
import task.AsyncTaskBase;

/**
 * An Async task always gives you a background worker thread as well as handling some lifecycle events to run bits of
 * code on the main UI thread
 */
public final class BackgroundTask extends AsyncTask {
    /**
     * Holds the CallbackTask in modes 0 and 1 and the CollageBuilder in mode 2.
     */
    public final Object owner;
    /**
     * Holds the RenderJob in mode 0, the AsyncTaskBase in mode 1, or the output file's base name
     * in mode 2.
     */
    public final Object params;
    public final int mode;

    /**
     * Mode 0 renders a page, mode 1 runs a task with its cancel signal, mode 2 writes a collage to a PDF file
     */
    public BackgroundTask(Object owner, Object params, int mode) {
        super();
        this.mode = mode;
        this.owner = owner;
        this.params = params;
    }

    @Override
    public final Object doInBackground(Object[] objects) {
        boolean z = false;
        // Modes 0 and 1 are matched exactly, and every other value takes the collage path.
        // onProgressUpdate, by contrast, handles only mode 2.
        switch (this.mode) {
            case 0:
                RenderJob renderJob = (RenderJob) this.params;
                Cookie cookie = renderJob.cookie;
                // With no bitmap, nothing is rendered and false is returned. A RuntimeException
                // from the renderer also gives false, which unbind shows as a render error.
                if (renderJob.bitmap != null) {
                    try {
                        PageHolder pageHolder = renderJob.owner;
                        // Draws the region of the holder's page at x, y, of width by height, into
                        // the job's bitmap, passing the job's cookie along.
                        pageHolder.renderer.render(renderJob.bitmap, pageHolder.pageIndex, renderJob.x, renderJob.y, renderJob.width, renderJob.height, cookie);
                        z = true;
                    } catch (RuntimeException e) {
                    }
                }
                return new Boolean(z);
            case 1:
                AsyncTaskBase asyncTaskBase2 = (AsyncTaskBase) this.params;
                // The cancel signal travels in target. The post and cancel paths clear target before
                // disposing of it, so it is disposed of only once.
                return asyncTaskBase2.runTask((CancelSignal) asyncTaskBase2.target, objects);
            default:
                CollageBuilder collageBuilder = (CollageBuilder) this.owner;
                FileOutputStream outputStream = null;
                try {
                    // The file name is the given base name plus .pdf inside the CONVERTED folder.
                    // An existing file at that path is deleted before writing.
                    File file = PdfThumbnailKt.createUniqueFile(((String) this.params).concat(".pdf"), FolderType.CONVERTED);
                    boolean exists = file.exists();
                    File file2 = file;
                    if (exists) {
                        file2.delete();
                    }
                    Document document = new Document();
                    outputStream = new FileOutputStream(file2);
                    // The writer is bound to the document before open, which makes each added
                    // image go to outputStream.
                    PdfWriter.getInstance(document, outputStream);
                    document.open();
                    int index = 0;
                    while (true) {
                        ArrayList arrayList = collageBuilder.pageGroups;
                        HashMap<Integer, View> hashMap = collageBuilder.collageCache;
                        if(index >= arrayList.size()) {
                            break;
                        }
                        // A page group whose view is cached is drawn from that view at pageWidth
                        // by pageHeight with density 300. Otherwise the page is built afresh and
                        // rendered to a bitmap.
                        Bitmap bitmap2;
                        if(hashMap.containsKey(index)) {
                            View view = hashMap.get(index);
                            int i = collageBuilder.pageWidth;
                            bitmap2 = Bitmap.createBitmap(i, collageBuilder.pageHeight, Bitmap.Config.ARGB_8888);
                            bitmap2.setDensity(300);
                            Canvas canvas = new Canvas(bitmap2);
                            view.draw(canvas);
                        }else {
                            bitmap2 = collageBuilder.renderBitmap(collageBuilder.buildPage(index, true));
                        }
                        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                        // Each bitmap is stored as a JPEG at quality 100, placed at the origin and
                        // scaled to the full width and height of the document's page size, so it
                        // fills the page whatever its own aspect ratio.
                        bitmap2.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
                        Image imageInstance = Image.getInstance(byteArrayOutputStream.toByteArray());
                        imageInstance.setAbsolutePosition(0.0f, 0.0f);
                        imageInstance.scaleAbsoluteWidth(document.getPageSize().getWidth());
                        imageInstance.scaleAbsoluteHeight(document.getPageSize().getHeight());
                        byteArrayOutputStream.close();
                        document.add(imageInstance);
                        // A new page is started after each image, so each page group gets its own
                        // page.
                        document.newPage();
                        Integer[] numArr = new Integer[1];
                        // Progress is the 1-based count of pages written: with 4 groups the values
                        // are 1, 2, 3 and 4.
                        numArr[0] = index + 1;
                        publishProgress(numArr);
                        index++;
                    }
                    document.close();
                    // outputPdf is set only after the document has closed without an exception,
                    // and onPostExecute reads it.
                    collageBuilder.outputPdf = file2;
                    return true;

                } catch (Exception e2) {
                    // Any exception during writing yields false, after the output stream is closed
                    // if it was opened.
                    e2.getMessage();
                    if (outputStream != null) {
                        try {
                            outputStream.close();
                        } catch (IOException ignored) {
                        }
                    }
                    return false;
                }
        }
    }

    @Override
    public void onCancelled(Object params) {
        switch (this.mode) {
            case 0:
                RenderJob renderJob = (RenderJob) this.params;
                Cookie cookie = renderJob.cookie;
                // Cancelling a render destroys its cookie and clears the field, so the cookie is
                // destroyed only once.
                if (cookie != null) {
                    cookie.destroy();
                    renderJob.cookie = null;
                    return;
                }
                return;
            case 1:
                ((CallbackTask) this.owner).onCancel(params);
                // The owner hears of the cancel first. Then the signal is taken out of target and
                // disposed of.
                AsyncTaskBase asyncTaskBase2 = (AsyncTaskBase) this.params;
                CancelSignal nativePdfHandle = (CancelSignal) asyncTaskBase2.target;
                if (nativePdfHandle != null) {
                    asyncTaskBase2.target = null;
                    nativePdfHandle.dispose();
                    return;
                }
                return;
            default:
                super.onCancelled(params);
                return;
        }
    }

    @Override
    public final void onPostExecute(Object params) {
        switch (this.mode) {
            case 0:
                ((CallbackTask) this.owner).unbind(params);
                RenderJob renderJob = (RenderJob) this.params;
                Cookie cookie = renderJob.cookie;
                if (cookie != null) {
                    cookie.destroy();
                    renderJob.cookie = null;
                    return;
                }
                return;
            case 1:
                ((CallbackTask) this.owner).unbind(params);
                AsyncTaskBase asyncTaskBase2 = (AsyncTaskBase) this.params;
                CancelSignal nativePdfHandle = (CancelSignal) asyncTaskBase2.target;
                if (nativePdfHandle != null) {
                    asyncTaskBase2.target = null;
                    nativePdfHandle.dispose();
                    return;
                }
                return;
            default:
                Boolean bool = (Boolean) params;
                CollageBuilder collageBuilder = (CollageBuilder) this.owner;
                CollagePDFActivity converterActivity = collageBuilder.activity;
                File file = collageBuilder.outputPdf;
                // Nothing is touched once the activity is finishing. Otherwise the dialog is
                // closed and the progress text and ring are reset to zero before the outcome is
                // handled.
                if (!converterActivity.isFinishing()) {
                    converterActivity.dialog.dismiss();
                    converterActivity.progressText.setText("0%");
                    converterActivity.circularProgress.setProgress(0.0f);
                    // With true and no output file nothing more happens. With true, the media scanner
                    // indexes the file and ScanResultOpener receives it. With false, a toast is
                    // shown and the activity finishes with code -1.
                    if (!bool.booleanValue() || (file != null && file.isFile())) {
                        if (bool.booleanValue()) {
                            File file2 = file;
                            MediaScannerConnection.scanFile(converterActivity, new String[]{file2.getAbsolutePath()}, null, new ScanResultOpener(converterActivity, file2));
                            return;
                        }
                        Toast.makeText(converterActivity, "Error!", Toast.LENGTH_SHORT).show();
                        converterActivity.setResult(Activity.RESULT_OK, new Intent());
                        converterActivity.finish();
                        return;
                    }
                    return;
                }
                return;
        }
    }


    /**
     * This will be called on the main thread
     */
    @Override
    public final void onPreExecute() {
        // In modes 0 and 1 the owner prepares its view before the work starts. In mode 2 the
        // dialog is shown, with its maximum set to the number of page groups.
        switch (this.mode) {
            case 0:
                ((CallbackTask) this.owner).refresh();
                return;
            case 1:
                ((CallbackTask) this.owner).refresh();
                return;
            default:
                super.onPreExecute();
                CollageBuilder collageBuilder = (CollageBuilder) this.owner;
                CollagePDFActivity converterActivity = collageBuilder.activity;
                int size = collageBuilder.pageGroups.size();
                converterActivity.dialog.show();
                converterActivity.circularProgress.setProgressMax(size);
                converterActivity.circularProgress.setProgress(0.0f);
                return;
        }
    }

    @Override
    public void onProgressUpdate(Object[] objectArr) {
        switch (this.mode) {
            case 2:
                Integer[] numArr = (Integer[]) objectArr;
                CollageBuilder collageBuilder = (CollageBuilder) this.owner;
                CollagePDFActivity converterActivity = collageBuilder.activity;
                int intValue = numArr[0].intValue();
                int size = collageBuilder.pageGroups.size();
                converterActivity.circularProgress.setProgress(intValue);
                // The integer percentage of pages written is rounded down: page 2 of 3 gives 2 *
                // 100 / 3 = 66. size is at least 1 here, because progress is only published from
                // inside the page loop.
                int percent = intValue * 100 / size;
                converterActivity.progressText.setText(percent + "%");
                return;
            default:
                super.onProgressUpdate(objectArr);
                return;
        }
    }

}
