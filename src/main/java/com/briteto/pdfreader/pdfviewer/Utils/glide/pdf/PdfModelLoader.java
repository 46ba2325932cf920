/*
 * Renders one page of a PdfModel into a Bitmap for Glide. buildLoadData keys the request by the
 * model's path/index/width key and passes the model to a fetcher. loadData renders the page at its
 * native point size, then scales it to the model's width while keeping the aspect ratio. cleanup()
 * clears the model itself, dropping its core and document references once Glide is done.
 */
package com.briteto.pdfreader.pdfviewer.Utils.glide.pdf;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.signature.ObjectKey;
import com.shockwave.pdfium.PdfDocument;
import com.shockwave.pdfium.PdfiumCore;

public class PdfModelLoader implements ModelLoader<PdfModel, Bitmap> {
    @Override
    public LoadData<Bitmap> buildLoadData(PdfModel pdfModel, int width, int height, Options options) {
        // The width and height Glide passes in are ignored; the output size comes only from the
        // model's page width.
        return new LoadData<>(new ObjectKey(pdfModel.getKey()), new PdfPageFetcher(pdfModel));
    }

    @Override
    public boolean handles(PdfModel pdfModel) {
        // A model already cleared by an earlier fetch reports false here, so Glide will not route
        // it to this loader.
        return pdfModel.handle();
    }

    private static class PdfPageFetcher implements DataFetcher<Bitmap> {
        private PdfModel pdfModel;

        public PdfPageFetcher(PdfModel pdfModel) {
            this.pdfModel = pdfModel;
        }

        @Override
        public void loadData(@NonNull Priority priority, @NonNull DataCallback<? super Bitmap> callback) {
            if (pdfModel == null) {
                callback.onLoadFailed(new NullPointerException("PdfModel is null"));
                return;
            }

            try {
                int pageWidth = pdfModel.getPageWidth();
                int pageIndex = pdfModel.getPageIndex();
                PdfiumCore core = pdfModel.getPdfiumCore();
                PdfDocument document = pdfModel.getPdfDocument();

                // Opens the page in the shared document so the size queries and the render below
                // act on it.
                core.openPage(document, pageIndex);

                int originWidth = core.getPageWidthPoint(document, pageIndex);
                int originHeight = core.getPageHeightPoint(document, pageIndex);

                Bitmap origin = Bitmap.createBitmap(originWidth, originHeight, Bitmap.Config.RGB_565);
                core.renderPageBitmap(document, origin, pageIndex, 0, 0, originWidth, originHeight);

                // Integer math keeps the page's aspect ratio; e.g. a 612x792 point page at width
                // 300 gives 792*300/612 = 388.
                int pageHeight = (originHeight * pageWidth) / originWidth;

                Bitmap bitmap = Bitmap.createScaledBitmap(origin, pageWidth, pageHeight, false);
                // Frees the full-size render; only the scaled copy is delivered to Glide.
                origin.recycle();

                callback.onDataReady(bitmap);
            } catch (Exception e) {
                callback.onLoadFailed(e);
            }
        }

        @Override
        public void cleanup() {
            if (pdfModel == null)
                return;
            pdfModel.clear();
            pdfModel = null;
        }

        /**
         * No-op: loadData runs start to finish once called.
         */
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
