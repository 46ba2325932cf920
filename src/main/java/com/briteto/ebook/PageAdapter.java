/*
 * Supplies one PageHolder view per page of a PageDocument to a list-style parent. Views are
 * reused, and every holder created here shares one bitmap sized to the parent. Page sizes are
 * cached in pageSizes. A missing size is fetched by a mode 0 PageSizeTask, which stores it and
 * binds it if the holder still shows that page.
 */
package com.briteto.ebook;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.PointF;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;

/**
 *  Adapter handling multiple pages
 */
public final class PageAdapter extends BaseAdapter {

    public final EbookViewerActivity activity;
    public final PageDocument document;
    /**
     * Holds the known page sizes by page index; PageSizeTask fills it and each getView reads it.
     */
    public final SparseArray<PointF> pageSizes = new SparseArray<>();

    public Bitmap cachedBitmap;

    public PageAdapter(EbookViewerActivity activity, PageDocument document) {
        this.activity = activity;
        this.document = document;
    }

    @Override
    public final int getCount() {
        try {
            // A RuntimeException while reading the page count reports zero pages.
            return document.pageCount;
        } catch (RuntimeException e) {
            return 0;
        }
    }

    @Override
    public final Object getItem(int childId) {
        return null;
    }

    @Override
    public final long getItemId(int childId) {
        return 0;
    }

    @Override
    public final synchronized View getView(int childId, View view, ViewGroup parent) {
        PageHolder pageHolder;
        if (view == null) {
            // The shared bitmap is remade only when the parent's size has changed, and it is set
            // to null while the parent has no positive width and height. The same bitmap is passed
            // to every holder created here.
            if (cachedBitmap != null) {
                if (cachedBitmap.getWidth() != parent.getWidth() || cachedBitmap.getHeight() != parent.getHeight()) {
                    if (parent.getWidth() > 0 && parent.getHeight() > 0) {
                        cachedBitmap = Bitmap.createBitmap(parent.getWidth(), parent.getHeight(), Bitmap.Config.ARGB_8888);
                    } else {
                        cachedBitmap = null;
                    }
                }
            } else {
                // Create a bitmap
                if (parent.getWidth() > 0 && parent.getHeight() > 0) {
                    cachedBitmap = Bitmap.createBitmap(parent.getWidth(), parent.getHeight(), Bitmap.Config.ARGB_8888);
                } else {
                    cachedBitmap = null;
                }
            }
            pageHolder = new PageHolder(activity, document, new Point(parent.getWidth(), parent.getHeight()), cachedBitmap);
        } else {
            pageHolder = (PageHolder) view;
        }

        // Reinstate the size if known
        PointF pageSize = pageSizes.get(childId);
        if (pageSize != null) {
            pageHolder.bindSize(childId, pageSize);
        } else {
            // Without a known size, the holder is cleared, given the page index and an
            // indeterminate progress bar, and shown on the same background colour that refresh
            // uses until the size task finishes.
            pageHolder.reset();
            pageHolder.pageIndex = childId;

            // Make sure to create a progress bar
            if (pageHolder.progressBar == null) {
                pageHolder.progressBar = new ProgressBar(pageHolder.context);
                pageHolder.progressBar.setIndeterminate(true);
                pageHolder.addView(pageHolder.progressBar);
            }

            pageHolder.setBackgroundColor(-3025445);

            PageSizeTask pageSizeTask = new PageSizeTask(this, childId, pageHolder, 0);
            pageSizeTask.execute(new Void[]{null});
        }
        return pageHolder;
    }
}
