/*
 * Finds a page's width and height off the main thread and hands them to the adapter's size cache
 * and to the page view. Mode 0 asks a PageDocument, and any other mode asks a PdfCore through the
 * adapter's engine. Afterwards the size is stored, and the view is bound only if it still shows
 * that page.
 */
package com.briteto.ebook;

import android.graphics.PointF;
import android.os.AsyncTask;
import android.util.SparseArray;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.briteto.pdf.PdfCore;

import app.pdf.editor.DocumentEngine;
import app.pdf.editor.DocumentPagerAdapter;
import app.pdf.editor.PdfEditorSession;
import app.pdf.editor.PdfPageView;

/**
 * A task to find the dimensions of a page
 */
public final class PageSizeTask extends AsyncTask<Void,Void,PointF>
{   
	/**
	 * Mode 0 pairs a PageAdapter with a PageHolder. Any other mode pairs a DocumentPagerAdapter with a
	 * PdfPageView.
	 */
	public final BaseAdapter adapter;
    public final int pageIndex;
    public final ViewGroup container;
    public final int mode;

    public PageSizeTask(BaseAdapter adapter, int pageIndex, ViewGroup container, int mode) {
        super();
        this.mode = mode;
        this.adapter = adapter;
        this.pageIndex = pageIndex;
        this.container = container;
    }

    @Override
    public final PointF doInBackground(Void... params) {
        switch (this.mode) {
            case 0: {
                try {
                    PageDocument document = ((PageAdapter) this.adapter).document;
                    int pageIndex = this.pageIndex;
                    // loadPage sets the document's shared width and height. Loading and reading
                    // them inside one lock keeps another page's load from slipping in between.
                    synchronized (document) {
                        document.loadPage(pageIndex);
                        return new PointF((float) document.width, (float) document.height);
                    }
                } catch (RuntimeException e) {
                    return null;
                }
            }
            default:
                try {
                    DocumentEngine documentEngine = ((DocumentPagerAdapter) this.adapter).document;
                    int pageIndex2 = this.pageIndex;
                    // Other modes require the adapter's engine to be a PdfEditorSession. Any other
                    // engine fails the cast, which is caught as a RuntimeException and gives null.
                    PdfEditorSession pdfEditorSession = (PdfEditorSession) documentEngine;
                    PdfCore pdfCore = pdfEditorSession.core;
                    return new PointF(pdfCore.getPageWidth(pageIndex2), pdfCore.getPageHeight(pageIndex2));
                } catch (RuntimeException e2) {
                    return null;
                }
        }
    }

    @Override
    public final void onPostExecute(PointF params) {
        switch (this.mode) {
            case 0: {
                PointF pointF = params;
                super.onPostExecute(pointF);
                SparseArray<PointF> sparseArray = ((PageAdapter) this.adapter).pageSizes;
                int pageIndex = this.pageIndex;
                // The size is cached before the page check, so a later getView for this page binds
                // at once even if this view has moved on.
                sparseArray.put(pageIndex, pointF);
                PageHolder pageHolder = (PageHolder) this.container;
                // Views are reused, so by the time the task ends the holder may show another page,
                // and binding then would give it the wrong size.
                if (pageHolder.getPage() == pageIndex) {
                    pageHolder.bindSize(pageIndex, pointF);
                    return;
                }
                return;
            }
            default:
                PointF pointF2 = params;
                super.onPostExecute(pointF2);
                SparseArray<PointF> sparseArray2 = ((DocumentPagerAdapter) this.adapter).pageSizes;
                int pageIndex2 = this.pageIndex;
                sparseArray2.put(pageIndex2, pointF2);
                PdfPageView pdfPageView = (PdfPageView) this.container;
                if (pdfPageView.getPage() == pageIndex2) {
                    pdfPageView.loadPage(pageIndex2, pointF2, false);
                    return;
                }
                return;
        }
    }
}
