/*
 * Updates a PageHolder around a page render: refresh runs before the render starts, and unbind
 * receives the Boolean result. Both work through the holder's progressBar field, which a delayed
 * ViewRunnable makes visible.
 */
package com.briteto.ebook;

import android.graphics.Color;
import android.view.View;
import android.widget.ProgressBar;

import async.CallbackTask;

/**
 * An extension of CallbackTask used to render pages
 */
public final class PageRenderCallback extends CallbackTask {
    public final PageHolder pageView;

    public PageRenderCallback(PageHolder pageView, RenderJob renderJob) {
        super(renderJob);
        this.pageView = pageView;
    }

    @Override
    public final void unbind(Object params) {
        final Boolean bool = (Boolean) params;
        final PageHolder pageHolder = this.pageView;

        // The progress bar is removed and the field cleared first, so a ViewRunnable that is still
        // pending finds null and shows nothing.
        pageHolder.removeView(pageHolder.progressBar);
        pageHolder.progressBar = null;
        if (bool) {
            pageHolder.clearRenderState();

            // The static renderMode picks the display. DARK and EYES show a filtered copy from
            // PageHolder's filters, and any other value shows the raw bitmap.
            String mode = PageHolder.renderMode;
            if (mode.equals("DARK")) {
                pageHolder.imageView.setImageBitmap(PageHolder.applyDarkFilter(pageHolder, pageHolder.bitmap));
                pageHolder.imageView.invalidate();
            } else if (mode.equals("EYES")) {
                pageHolder.imageView.setImageBitmap(PageHolder.applyEyeFilter(pageHolder, pageHolder.bitmap));
                pageHolder.imageView.invalidate();
            } else {
                pageHolder.imageView.setImageBitmap(pageHolder.bitmap);
                pageHolder.imageView.invalidate();
            }
        } else {
            pageHolder.setRenderError("Error rendering page");
        }
        pageHolder.setBackgroundColor(Color.TRANSPARENT);
    }

    @Override
    public final void refresh() {
        final PageHolder pageHolder = this.pageView;
        pageHolder.setBackgroundColor(-3025445);
        pageHolder.imageView.setImageBitmap(null);
        pageHolder.imageView.invalidate();
        if (pageHolder.progressBar == null) {
            pageHolder.progressBar = new ProgressBar(pageHolder.context);
            pageHolder.progressBar.setIndeterminate(true);
            pageHolder.addView(pageHolder.progressBar);
            // The bar starts invisible and appears only after 200 ms, so renders that finish
            // sooner never show it.
            pageHolder.progressBar.setVisibility(View.INVISIBLE);
            pageHolder.handler.postDelayed(new ViewRunnable(this, 0), 200);
        }
    }
}
