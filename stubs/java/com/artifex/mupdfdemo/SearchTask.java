// Stand-in for the MuPDF viewer (com.artifex.mupdfdemo, MuPDF's native library and viewer classes, not
// served): hands on to Apache PDFBox (org.apache.pdfbox:pdfbox) to read, render, search and change PDF pages,
// and shows the pages one under the other.

package com.artifex.mupdfdemo;

import android.content.Context;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Looks for text page by page, from a start page in one direction, off the main thread. */
public abstract class SearchTask {
    private final MuPDFCore core;
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public SearchTask(Context context, MuPDFCore core) {
        this.core = core;
    }

    /** The first page with a match, or null when no page has one. */
    protected abstract void onTextFound(SearchTaskResult result);

    /**
     * Searches from searchPage (or from the page after displayPage, in the given direction, when
     * searchPage is -1) towards the end or the start.
     */
    public void go(String text, int direction, int displayPage, int searchPage) {
        if (core == null || text == null || text.isEmpty()) {
            return;
        }
        int step = direction < 0 ? -1 : 1;
        int start = searchPage == -1 ? displayPage : searchPage + step;
        executor.submit(() -> {
            SearchTaskResult found = null;
            for (int page = start; page >= 0 && page < core.countPages(); page += step) {
                RectF[] boxes = core.searchPage(page, text);
                if (boxes.length > 0) {
                    found = new SearchTaskResult(text, page, boxes);
                    break;
                }
            }
            SearchTaskResult result = found;
            mainHandler.post(() -> onTextFound(result));
        });
    }
}
