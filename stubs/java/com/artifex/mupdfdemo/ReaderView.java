// Stand-in for the MuPDF viewer (com.artifex.mupdfdemo, MuPDF's native library and viewer classes, not
// served): hands on to Apache PDFBox (org.apache.pdfbox:pdfbox) to read, render, search and change PDF pages,
// and shows the pages one under the other.

package com.artifex.mupdfdemo;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Adapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

/** The views of an adapter, one under the other, scrolled vertically. */
public class ReaderView extends FrameLayout {
    private static boolean horizontalScrolling;

    protected final PageScroller scroller;
    protected final LinearLayout pages;
    private Adapter adapter;
    private int displayedViewIndex;

    public ReaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new PageScroller(context);
        pages = new LinearLayout(context);
        pages.setOrientation(LinearLayout.VERTICAL);
        scroller.addView(pages, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(scroller, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        scroller.setOnScrollChangeListener((v, x, y, oldX, oldY) -> onScrolled());
    }

    /** Whether pages were asked to turn sideways; they are always shown one under the other here. */
    public static boolean isHorizontalScrolling() {
        return horizontalScrolling;
    }

    public void setHorizontalScrolling(boolean horizontal) {
        horizontalScrolling = horizontal;
    }

    public Adapter getAdapter() {
        return adapter;
    }

    public void setAdapter(Adapter adapter) {
        this.adapter = adapter;
        pages.removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            pages.addView(adapter.getView(i, null, pages));
        }
        displayedViewIndex = 0;
    }

    public int getDisplayedViewIndex() {
        return displayedViewIndex;
    }

    public void setDisplayedViewIndex(int index) {
        if (index < 0 || index >= pages.getChildCount()) {
            return;
        }
        if (index != displayedViewIndex) {
            displayedViewIndex = index;
            onMoveToChild(index);
        }
        View page = pages.getChildAt(index);
        scroller.post(() -> scroller.scrollTo(0, page.getTop()));
    }

    public View getDisplayedView() {
        return pages.getChildAt(displayedViewIndex);
    }

    /**
     * Called when the pages scrolled; the displayed page is the one at the top, and at the end of the scroll the
     * last, which a view taller than it never shows at its top.
     */
    protected void onScrolled() {
        int top = scroller.getScrollY();
        int first = scroller.canScrollVertically(1) ? 0 : Math.max(0, pages.getChildCount() - 1);
        for (int i = first; i < pages.getChildCount(); i++) {
            View page = pages.getChildAt(i);
            if (page.getBottom() > top) {
                if (i != displayedViewIndex) {
                    displayedViewIndex = i;
                    onMoveToChild(i);
                }
                return;
            }
        }
    }

    /** Called when another page became the displayed one. */
    protected void onMoveToChild(int index) {
    }

    /** A scroll view that can be kept still while the pages take the touches. */
    protected static final class PageScroller extends ScrollView {
        boolean locked;

        PageScroller(Context context) {
            super(context);
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent event) {
            return !locked && super.onInterceptTouchEvent(event);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            return !locked && super.onTouchEvent(event);
        }
    }
}
