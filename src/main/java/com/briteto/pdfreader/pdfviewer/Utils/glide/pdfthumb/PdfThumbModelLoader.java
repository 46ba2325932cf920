/*
 * Loads a page thumbnail for Glide straight from a PDF file path. Unlike the PdfModel loader, each
 * fetch opens its own Pdfium core and read-only file descriptor and checks the page index. It then
 * renders at the page's point size, closes the document and scales the result to the requested
 * width. The model itself is the cache key, and the context comes from App.getMyApp() when load
 * data is built.
 */
package com.briteto.pdfreader.pdfviewer.Utils.glide.pdfthumb;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.ParcelFileDescriptor;

import androidx.annotation.NonNull;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.signature.ObjectKey;
import com.briteto.pdfreader.pdfviewer.App;
import com.shockwave.pdfium.PdfDocument;
import com.shockwave.pdfium.PdfiumCore;

import java.io.File;
import java.io.IOException;

public class PdfThumbModelLoader implements ModelLoader<PdfThumbModel, Bitmap> {
    @Override
    public LoadData<Bitmap> buildLoadData(PdfThumbModel pdfThumbModel, int width, int height, Options options) {
        // Glide's width and height are unused; the size is driven by the model's pageWidth.
        return new LoadData<>(new ObjectKey(pdfThumbModel), new PdfThumbFetcher(App.getMyApp(), pdfThumbModel));
    }

    @Override
    public boolean handles(PdfThumbModel pdfThumbModel) {
        // Every model is accepted; a bad path or page index surfaces later as a load failure.
        return true;
    }

    private static class PdfThumbFetcher implements DataFetcher<Bitmap> {
        private Context context;
        private PdfThumbModel pdfThumbModel;

        public PdfThumbFetcher(Context context, PdfThumbModel pdfThumbModel) {
            this.context = context;
            this.pdfThumbModel = pdfThumbModel;
        }

        @Override
        public void loadData(@NonNull Priority priority, @NonNull DataCallback<? super Bitmap> callback) {
            if (context == null || pdfThumbModel == null) {
                callback.onLoadFailed(new NullPointerException("Context or PdfThumbModel is null"));
                return;
            }

            ParcelFileDescriptor fileDescriptor = null;
            PdfiumCore pdfiumCore = null;
            PdfDocument pdfDocument = null;
            try {
                pdfiumCore = new PdfiumCore(context);
                fileDescriptor = ParcelFileDescriptor.open(new File(pdfThumbModel.path), ParcelFileDescriptor.MODE_READ_ONLY);
                pdfDocument = pdfiumCore.newDocument(fileDescriptor);

                int width = pdfThumbModel.pageWidth;
                int pageIndex = pdfThumbModel.pageIndex;
                int numberOfPages = pdfiumCore.getPageCount(pdfDocument);

                // An out-of-range index, e.g. 3 in a three-page file, closes the document and
                // fails with IllegalArgumentException instead of rendering.
                if (pageIndex < 0 || pageIndex >= numberOfPages) {
                    pdfiumCore.closeDocument(pdfDocument);
                    callback.onLoadFailed(new IllegalArgumentException("Invalid page index"));
                    return;
                }

                pdfiumCore.openPage(pdfDocument, pageIndex);

                int bitmapWidth = pdfiumCore.getPageWidthPoint(pdfDocument, pageIndex);
                int bitmapHeight = pdfiumCore.getPageHeightPoint(pdfDocument, pageIndex);

                Bitmap pdfBitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.RGB_565);
                pdfiumCore.renderPageBitmap(pdfDocument, pdfBitmap, pageIndex, 0, 0, bitmapWidth, bitmapHeight);

                // Pdfium's closeDocument also closes the descriptor, so both locals are nulled to
                // keep the catch block from closing them again if scaling fails.
                pdfiumCore.closeDocument(pdfDocument);
                pdfDocument = null;
                fileDescriptor = null;

                // Keeps the aspect ratio; e.g. width 200 on a 612x792 point page gives 200*792/612
                // = 258.
                int height = (width * bitmapHeight) / bitmapWidth;
                Bitmap bitmap = Bitmap.createScaledBitmap(pdfBitmap, width, height, false);

                pdfBitmap.recycle();

                callback.onDataReady(bitmap);
            } catch (Exception e) {
                // A created document is closed, which releases the descriptor too. Otherwise only
                // an opened descriptor is closed, and its close error is dropped so the original
                // exception reaches Glide.
                if (pdfDocument != null) {
                    pdfiumCore.closeDocument(pdfDocument);
                } else if (fileDescriptor != null) {
                    try {
                        fileDescriptor.close();
                    } catch (IOException ignored) {
                    }
                }
                callback.onLoadFailed(e);
            }
        }

        @Override
        public void cleanup() {
            // Drops references only; loadData has already closed its native resources.
            context = null;
            pdfThumbModel = null;
        }

        @Override
        public void cancel() {
        }

        @NonNull
        @Override
        public Class<Bitmap> getDataClass() {
            return Bitmap.class;
        }

        @NonNull
        @Override
        public DataSource getDataSource() {
            return DataSource.LOCAL;
        }
    }
}
