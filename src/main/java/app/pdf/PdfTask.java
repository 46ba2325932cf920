/*
 * A Callable that runs one background job chosen by kind, reading path, source and extra
 * differently for each kind. Kind 0 writes a copy of the selected pages in list order with their
 * rotations, kind 1 stamps page numbers, kind 2 keeps the chosen pages in ascending order and kind
 * 3 stamps a watermark. Kind 4 reads a WorkManager work spec and its tags, and any other kind
 * submits a wrapped task to an executor. The PDF kinds get the output file from
 * MiscUtils.createPdfFile and return its absolute path, and kinds 0 and 2 also ask the media
 * scanner to index it.
 */
package app.pdf;

import android.media.MediaScannerConnection;

import androidx.work.impl.WorkDatabase;

import com.briteto.pdf.PdfCore;
import com.briteto.pdfreader.pdfviewer.App;
import com.itextpdf.text.DocumentException;

import app.concurrent.TaskExecutor;
import app.core.CommonUtils;
import app.dispatch2.MiscUtils;
import filebrowser.FileSpec;
import app.util.MathUtils;
import app.pagenumber.PageNumberState;
import app.model.PageItem;
import app.review.ReviewListener;
import watermark.WatermarkSettings;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;

public final class PdfTask implements Callable {
    /**
     * Builds a kind 4 lookup: the work spec id goes into path and the list that call appends tags
     * to goes into extra.
     */
    public PdfTask(WorkDatabase database, ArrayList target, String id) {
        kind = 4;
        source = database;
        path = id;
        extra = target;
    }

    /**
     * General constructor; path, source and extra must hold the types that the chosen kind casts
     * them to.
     */
    public PdfTask(int kind, Object path, Object source, Object extra) {
        this.kind = kind;
        this.path = path;
        this.source = source;
        this.extra = extra;
    }

    public final int kind;
    public final Object path;
    public final Object source;
    public final Object extra;

    @Override
    public final Object call() throws DocumentException, IOException {
        switch (kind) {
            case 0:
                String rotatedPdfPath = (String) path;
                FileSpec source = (FileSpec) this.source;
                List pages = (List) extra;
                File rotatedPdfFile = MiscUtils.createPdfFile(rotatedPdfPath);
                String targetPath = rotatedPdfFile.getAbsolutePath();
                PdfCore pdf = PdfHolder.openPdf(new File(source.path));
                try {
                    int pageCount = pdf.getPageCount();
                    ArrayList selectedPages = new ArrayList();
                    Iterator it = pages.iterator();
                    while (it.hasNext()) {
                        PageItem selectedPage = (PageItem) it.next();
                        int pageNumber = selectedPage.pageIndex;
                        // Out-of-range page indices are skipped rather than failing the job, while
                        // duplicates are kept, so a page can appear twice in the output.
                        if (pageNumber >= 0 && pageNumber < pageCount) {
                            selectedPages.add(selectedPage);
                        }
                    }
                    if (selectedPages.isEmpty()) {
                        throw new IOException("No valid pages selected");
                    }
                    // Indices keep the caller's order, so the list both selects and reorders
                    // pages; e.g. items for pages 2 and 0 give [2, 0].
                    int[] sourceIndices = new int[selectedPages.size()];
                    for (int i = 0; i < selectedPages.size(); i++) {
                        sourceIndices[i] = ((PageItem) selectedPages.get(i)).pageIndex;
                    }
                    if (!pdf.rearrangePages(sourceIndices)) {
                        throw new IOException("Unable to rearrange PDF pages");
                    }
                    for (int i = 0; i < selectedPages.size(); i++) {
                        // floorMod maps any angle, negative ones included, into 0..359 before
                        // counting quarter turns; e.g. -90 becomes 270 and then 3, and 450 becomes
                        // 90 and then 1. Angles between multiples of 90 round down.
                        int rotation = Math.floorMod(((PageItem) selectedPages.get(i)).rotation, 360) / 90;
                        // Index i addresses the rearranged document, so it names the i-th selected
                        // page rather than its original number.
                        if (rotation != 0 && pdf.rotatePage(i, rotation) == null) {
                            throw new IOException("Unable to rotate PDF page " + i);
                        }
                    }
                    PdfHolder.savePdf(pdf, rotatedPdfFile);
                } catch (Throwable error) {
                    try {
                        pdf.close();
                    } catch (Throwable closeError) {
                        error.addSuppressed(closeError);
                    }
                    throw error;
                }
                // Close happens only after a successful save, and it sits outside the try, so a
                // failure here is not handled by the catch above.
                pdf.close();
                // Registers the new file with the media scanner without waiting, since no
                // completion callback is given.
                MediaScannerConnection.scanFile(App.instance, new String[]{targetPath}, null, null);
                return targetPath;
            case 1:
                String numberedPdfPath = (String) path;
                FileSpec source2 = (FileSpec) this.source;
                PageNumberState numberSettings = (PageNumberState) extra;
                // Unlike kinds 0 and 2, this output is not handed to the media scanner.
                String numberedPdfPath2 = MiscUtils.createPdfFile(numberedPdfPath).getAbsolutePath();
                MathUtils.stampPageNumbers(source2.path, numberedPdfPath2, numberSettings, Boolean.FALSE);
                return numberedPdfPath2;
            case 2:
                String splitPdfPath = (String) path;
                FileSpec source3 = (FileSpec) this.source;
                ArrayList pages2 = (ArrayList) extra;
                File outputFile = MiscUtils.createPdfFile(splitPdfPath);
                String outputAbsolutePath = outputFile.getAbsolutePath();
                PdfCore pdf2 = PdfHolder.openPdf(new File(source3.path));
                try {
                    int pageCount2 = pdf2.getPageCount();
                    // One flag per source page removes duplicates and forces ascending order
                    // whatever the list's order; e.g. [3, 1, 3, 9] in a 5-page file keeps pages 1
                    // and 3.
                    boolean[] keep = new boolean[pageCount2];
                    Iterator it2 = pages2.iterator();
                    while (it2.hasNext()) {
                        Integer pageNumberToInteger = (Integer) it2.next();
                        // Null or out-of-range entries are ignored.
                        if (pageNumberToInteger != null && pageNumberToInteger.intValue() >= 0 && pageNumberToInteger.intValue() < pageCount2) {
                            keep[pageNumberToInteger.intValue()] = true;
                        }
                    }
                    // The first pass counts the kept pages so the index array can be sized
                    // exactly.
                    int keepCount = 0;
                    for (int i2 = 0; i2 < pageCount2; i2++) {
                        if (keep[i2]) {
                            keepCount++;
                        }
                    }
                    if (keepCount == 0) {
                        throw new IOException("No valid pages selected");
                    }
                    int[] sourceIndices2 = new int[keepCount];
                    int targetIndex = 0;
                    for (int i3 = 0; i3 < pageCount2; i3++) {
                        if (keep[i3]) {
                            sourceIndices2[targetIndex] = i3;
                            targetIndex++;
                        }
                    }
                    if (!pdf2.rearrangePages(sourceIndices2)) {
                        throw new IOException("Unable to split PDF");
                    }
                    PdfHolder.savePdf(pdf2, outputFile);
                } catch (Throwable error) {
                    try {
                        pdf2.close();
                    } catch (Throwable closeError) {
                        error.addSuppressed(closeError);
                    }
                    throw error;
                }
                pdf2.close();
                MediaScannerConnection.scanFile(App.instance, new String[]{outputAbsolutePath}, null, null);
                return outputAbsolutePath;
            case 3:
                String outputPath = (String) path;
                FileSpec source4 = (FileSpec) this.source;
                WatermarkSettings watermarkSettings = (WatermarkSettings) extra;
                String outputPath2 = MiscUtils.createPdfFile(outputPath).getAbsolutePath();
                CommonUtils.stampPdf(source4.path, outputPath2, watermarkSettings);
                return outputPath2;
            case 4:
                WorkDatabase holder = (WorkDatabase) this.source;
                ArrayList target = (ArrayList) extra;
                String fileSpecId = (String) path;
                WorkDatabase database = holder;
                // The caller's list receives the tags as a side effect, while the work spec itself
                // is the return value.
                target.addAll(database.workTagDao().getTagsForWorkSpecId(fileSpecId));
                return database.workSpecDao().getWorkSpec(fileSpecId);
            default:
                TaskExecutor executorService = (TaskExecutor) path;
                Callable task = (Callable) this.source;
                ReviewListener reviewListener = (ReviewListener) extra;
                // Returns as soon as the wrapped task is queued on the executor; the caller gets
                // the Future, not the task's result.
                Future future = executorService.executor.submit(new org.apache.commons.io.input.DeferredTask(task, reviewListener, 13));
                return future;
        }
    }
}
