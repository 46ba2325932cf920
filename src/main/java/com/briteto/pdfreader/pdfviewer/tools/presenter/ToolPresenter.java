/*
 * Runs PDF tools: opening a document for display, merging, splitting, reordering and rotating
 * pages, exporting pages as JPEG images, and stamping watermarks or page numbers. Each public
 * method subscribes a Single on the io scheduler and gets its path or paths on the main thread
 * through createSingleObserver, which gives null on failure. Output PDFs go to a unique file that
 * ExternalHelper builds from the requested name. Merge, split, page management and image export
 * then ask the media scanner to index what they wrote.
 */
package com.briteto.pdfreader.pdfviewer.tools.presenter;

import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.os.ParcelFileDescriptor;

import androidx.core.util.Consumer;
import androidx.core.util.Pair;

import com.briteto.pdfreader.pdfviewer.App;
import com.briteto.pdfreader.pdfviewer.Utils.pdf.ExternalHelper;
import com.briteto.pdfreader.pdfviewer.Utils.pdf.PageNumberHelper;
import com.briteto.pdfreader.pdfviewer.Utils.pdf.WatermarkHelper;
import com.briteto.pdfreader.pdfviewer.data.files.FileSpec;
import com.briteto.pdfreader.pdfviewer.tools.model.PageSpec;
import com.briteto.pdfreader.pdfviewer.tools.model.pagenum.PageNumber;
import com.briteto.pdfreader.pdfviewer.tools.model.watermark.Watermark;
import com.ixronia.base.ui.core.IBaseView;
import com.shockwave.pdfium.PdfDocument;
import com.shockwave.pdfium.PdfiumCore;
import com.tom_roush.pdfbox.io.MemoryUsageSetting;
import com.tom_roush.pdfbox.multipdf.PDFMergerUtility;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.pdmodel.PDPage;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

public class ToolPresenter extends BaseRxPresenter<IBaseView> {
    /**
     * Opens the file read-only with Pdfium and hands the open core and document to the caller, who
     * gets them unclosed. If the open fails, the descriptor is closed and the error goes on to the
     * observer, which gives null.
     */
    public void loadPdfDocument(FileSpec fileSpec, Consumer<Pair<PdfiumCore, PdfDocument>> onSuccess) {
        Single.fromCallable(() -> {
                    ParcelFileDescriptor pfd = ParcelFileDescriptor.open(new File(fileSpec.path), ParcelFileDescriptor.MODE_READ_ONLY);
                    PdfiumCore pdfiumCore = new PdfiumCore(App.getMyApp());
                    PdfDocument pdfDocument;
                    try {
                        pdfDocument = pdfiumCore.newDocument(pfd);
                    } catch (Exception e) {
                        // The descriptor is closed only on failure; on success it is left open
                        // together with the document built from it.
                        pfd.close();
                        throw e;
                    }
                    return Pair.create(pdfiumCore, pdfDocument);
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(createSingleObserver("loadPdfDocument", null, onSuccess));
    }

    /**
     * Each of the following public wrappers differs only in the private Single it runs and the tag
     * it logs under.
     */
    public void mergePdf(String outFile, List<FileSpec> inFiles, Consumer<String> onSuccess) {
        mergePdfRx(outFile, inFiles)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(createSingleObserver("mergePdf", null, onSuccess));
    }

    public void splitPdf(String outFile, FileSpec inFile, List<Integer> indices, Consumer<String> onSuccess) {
        splitPdfRx(outFile, inFile, indices)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(createSingleObserver("splitPdf", null, onSuccess));
    }

    public void managePagePdf(String outFile, FileSpec inFile, List<PageSpec> pageSpecs, Consumer<String> onSuccess) {
        managePagePdfRx(outFile, inFile, pageSpecs)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(createSingleObserver("managePagePdf", null, onSuccess));
    }

    public void extractPagePdf(FileSpec inFile, List<Integer> indices, Consumer<List<String>> onSuccess) {
        extractPagePdfRx(inFile, indices)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(createSingleObserver("extractPagePdf", null, onSuccess));
    }

    public void processWatermark(String outFile, FileSpec inFile, Watermark watermark, Consumer<String> onSuccess) {
        processWatermarkRx(outFile, inFile, watermark)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(createSingleObserver("processWatermark", null, onSuccess));
    }

    /**
     * Same threading as the other wrappers; the result is whatever path
     * WatermarkHelper.makeWatermarkPreview returns for the source file alone, with no output name.
     */
    public void processWatermarkPreview(FileSpec inFile, Watermark watermark, Consumer<String> onSuccess) {
        Single.fromCallable(() -> WatermarkHelper.makeWatermarkPreview(inFile.path, watermark))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(createSingleObserver("processWatermarkPreview", null, onSuccess));
    }

    public void processPageNumber(String outFile, FileSpec inFile, PageNumber pageNumber, Consumer<String> onSuccess) {
        processPageNumberRx(outFile, inFile, pageNumber)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(createSingleObserver("processPageNumber", null, onSuccess));
    }

    public void processPageNumberPreview(FileSpec inFile, PageNumber pageNumber, Consumer<String> onSuccess) {
        Single.fromCallable(() -> PageNumberHelper.makePageNumberPreview(inFile.path, pageNumber))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(createSingleObserver("processPageNumberPreview", null, onSuccess));
    }

    /**
     * Joins the inputs in list order into one unique output file.
     */
    private Single<String> mergePdfRx(String outFile, List<FileSpec> inFiles) {
        return Single.fromCallable(() -> {
            File out = ExternalHelper.buildUniquePdfFile(outFile);
            String path = out.getAbsolutePath();
            PDFMergerUtility pdfMerger = new PDFMergerUtility();
            pdfMerger.setDestinationFileName(path);
            for (FileSpec f : inFiles) {
                pdfMerger.addSource(f.path);
            }
            // setupMainMemoryOnly keeps all merge buffers on the heap, so large inputs cost memory
            // but need no temp files.
            pdfMerger.mergeDocuments(MemoryUsageSetting.setupMainMemoryOnly());
            MediaScannerConnection.scanFile(App.getMyApp(), new String[]{path}, null, null);
            return path;
        });
    }

    private Single<String> splitPdfRx(String outFile, FileSpec inFile, List<Integer> indices) {
        return Single.fromCallable(() -> {
            File out = ExternalHelper.buildUniquePdfFile(outFile);
            String path = out.getAbsolutePath();

            try (PDDocument doc = PDDocument.load(new File(inFile.path))) {
                // Walks backwards, so removing a page never shifts the index of a page not yet
                // checked. Indices are zero-based, and the kept pages stay in document order
                // whatever order the list has. For example, with 5 pages and [3, 1], pages 4, 2
                // and 0 are removed, leaving the original pages 1 and 3.
                for (int i = doc.getNumberOfPages() - 1; i >=0; i--) {
                    if (!indices.contains(i)) {
                        doc.removePage(i);
                    }
                }
                doc.save(out);
            }
            MediaScannerConnection.scanFile(App.getMyApp(), new String[]{path}, null, null);
            return path;
        });
    }

    /**
     * The output page order follows pageSpecs, not the source, and specs whose index lies outside
     * 0 to pageCount-1 are skipped.
     */
    private Single<String> managePagePdfRx(String outFile, FileSpec inFile, List<PageSpec> pageSpecs) {
        return Single.fromCallable(() -> {
            File out = ExternalHelper.buildUniquePdfFile(outFile);
            String path = out.getAbsolutePath();

            // Both documents stay open until after the save, because the pages added to outDoc are
            // inDoc's own page objects.
            try (PDDocument inDoc = PDDocument.load(new File(inFile.path)); PDDocument outDoc = new PDDocument()) {
                int pageCount = inDoc.getNumberOfPages();
                for (PageSpec pageSpec : pageSpecs) {
                    int index = pageSpec.getIndex();
                    if (index < 0 || index >= pageCount) {
                        continue;
                    }
                    PDPage page = inDoc.getPage(index);
                    int rotation = page.getRotation();
                    // The requested turn is added to the page's current rotation; for example, a
                    // page at 90 with a rotate of 90 ends at 180.
                    page.setRotation(rotation + pageSpec.getRotate());
                    outDoc.addPage(page);
                }
                outDoc.save(out);
            }
            MediaScannerConnection.scanFile(App.getMyApp(), new String[]{path}, null, null);
            return path;
        });
    }

    /**
     * Renders each requested zero-based page to a JPEG at quality 95. The image is the page size
     * in points, one pixel per point, in RGB_565. Paths are returned in the order of indices;
     * out-of-range indices are skipped, so the list may be empty.
     */
    private Single<List<String>> extractPagePdfRx(FileSpec inFile, List<Integer> indices) {
        return Single.fromCallable(() -> {
            ParcelFileDescriptor pfd = ParcelFileDescriptor.open(new File(inFile.path), ParcelFileDescriptor.MODE_READ_ONLY);
            PdfiumCore pdfiumCore = new PdfiumCore(App.getMyApp());
            PdfDocument pdfDocument;
            try {
                pdfDocument = pdfiumCore.newDocument(pfd);
            } catch (Exception e) {
                pfd.close();
                throw e;
            }
            List<String> outputs = new ArrayList<>();
            try {
                int pageCount = pdfiumCore.getPageCount(pdfDocument);
                ExternalHelper.getPicturesDir();
                for (int index : indices) {
                    if (index < 0 || index >= pageCount) {
                        continue;
                    }
                    // The name joins the page index and the current millis, for example "3_" plus
                    // the time for page 3, and it is then made unique.
                    File out = ExternalHelper.buildUniqueImageFile(index + "_" + System.currentTimeMillis());
                    String path = out.getAbsolutePath();

                    // The page is opened before its size is read or it is rendered.
                    pdfiumCore.openPage(pdfDocument, index);
                    int width = pdfiumCore.getPageWidthPoint(pdfDocument, index);
                    int height = pdfiumCore.getPageHeightPoint(pdfDocument, index);
                    Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
                    try {
                        pdfiumCore.renderPageBitmap(pdfDocument, bitmap, index, 0, 0, width, height);
                        try (FileOutputStream fos = new FileOutputStream(out)) {
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, fos);
                        }
                    } finally {
                        // Recycled in finally, so the pixel memory is freed even when rendering or
                        // writing fails.
                        bitmap.recycle();
                    }

                    MediaScannerConnection.scanFile(App.getMyApp(), new String[]{path}, null, null);
                    outputs.add(path);
                }
            } finally {
                // Closes the document and then its descriptor whether the loop ends normally or
                // throws. On a throw, images already written stay on disk, but the caller receives
                // null.
                pdfiumCore.closeDocument(pdfDocument);
                pfd.close();
            }
            return outputs;
        });
    }

    /**
     * WatermarkHelper reads the source and writes the unique output path; no media scan is
     * requested here.
     */
    private Single<String> processWatermarkRx(String outFile, FileSpec inFile, Watermark watermark) {
        return Single.fromCallable(() -> {
            File out = ExternalHelper.buildUniquePdfFile(outFile);
            String path = out.getAbsolutePath();
            WatermarkHelper.makeWatermark(inFile.path, path, watermark);
            return path;
        });
    }

    /**
     * Same pattern as the watermark step, with PageNumberHelper drawing into the unique output
     * file.
     */
    private Single<String> processPageNumberRx(String outFile, FileSpec inFile, PageNumber pageNumber) {
        return Single.fromCallable(() -> {
            File out = ExternalHelper.buildUniquePdfFile(outFile);
            String path = out.getAbsolutePath();
            PageNumberHelper.makePageNumber(inFile.path, path, pageNumber);
            return path;
        });
    }
}
