/*
 * Shows page thumbnails in a horizontal RecyclerView backed by a PageAdapter, a 24-entry LruCache
 * and a map of pending loads. Turning the reading strip on or off through setReadingVisible bumps
 * generation and clears pending loads. Showing it also empties the cache and rebinds every row.
 * When scrolling stops, only the rows on screen are rebound. When the strip's own visibility
 * changes, the registered listener's ChromeLayoutManager updates its viewport insets.
 */
package com.syromex.pdf.editor.ui.features.page;

import app.model.DelegateHolder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.LruCache;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.pdf.editor.ChromeLayoutManager;

import app.pages.PageAdapter;
import app.pages.PageListener;

import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.model.FormHost;

public final class ReadPageThumbnailStrip extends RecyclerView {
    public static final int DEFAULT_POSITION = 0;

    public final PageAdapter adapter = new PageAdapter(this);
    /**
     * With LruCache's default sizing each entry counts as one, so at most 24 entries are kept.
     */
    public final LruCache thumbnailCache = new LruCache(24);
    public final HashMap pendingLoads = new HashMap();
    public final ExecutorService decodeExecutor = Executors.newSingleThreadExecutor();
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    public final int startPadding;
    public final int endPadding;
    public FormHost host;
    public int generation;
    public boolean attached;
    public int itemCount;
    public int stateFlag;
    public PageListener visibilityListener;

    public ReadPageThumbnailStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        setAdapter(adapter);
        setHasFixedSize(true);
        // Items may draw into the padding while scrolling. With no item animator, range-change
        // rebinds are applied without animation.
        setClipToPadding(false);
        setOverScrollMode(View.OVER_SCROLL_NEVER);
        setItemAnimator(null);
        this.startPadding = dp(5);
        this.endPadding = dp(5);
        setPadding(startPadding, dp(3), endPadding, dp(3));
        // Rows that came into view while scrolling are rebound once the strip settles.
        addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    refreshVisibleThumbnails(ReadPageThumbnailStrip.this);
                }
            }
        });
    }

    public static void refreshVisibleThumbnails(ReadPageThumbnailStrip strip) {
        LinearLayoutManager lm = (LinearLayoutManager)strip.getLayoutManager();
        if (lm == null || strip.itemCount <= 0) return;
        // findFirstVisibleItemPosition returns -1 when nothing is laid out; the clamp makes first
        // 0 while last stays -1, so nothing is notified. Example: first 2 and last 6 rebind 5 rows
        // starting at 2.
        int first = Math.max(0, lm.findFirstVisibleItemPosition());
        int last = Math.min(strip.itemCount - 1, lm.findLastVisibleItemPosition());
        if (first <= last) {
            strip.adapter.notifyItemRangeChanged(first, last - first + 1);
        }
    }

    public final int dp(int dp) {
        // Rounds to whole pixels; at density 2.75, dp(5) is round(13.75) = 14.
        return Math.round(dp * getResources().getDisplayMetrics().density);
    }

    @Override
    public final void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Only changes to this view count, not those reported for an ancestor.
        if (changedView == this) {
            PageListener listener = visibilityListener;
            // The listener must be a DelegateHolder whose target is a ChromeLayoutManager, or the
            // casts throw ClassCastException.
            if (listener != null) {
                ((ChromeLayoutManager)((DelegateHolder)listener).target).updateViewportInsets();
            }
        }
    }

    public void setHost(FormHost host) {
        this.host = host;
    }

    public void setReadingVisible(boolean visible) {
        int visibility = visible ? View.VISIBLE : View.GONE;
        // A repeated call returns here without clearing or rebinding again. A strip that is
        // INVISIBLE never matches, so it always goes through.
        if (getVisibility() == visibility) return;
        LruCache cache = thumbnailCache;
        // Showing drops every cached thumbnail and rebinds all rows; hiding only bumps generation
        // and forgets pending loads, keeping the cache.
        if (visible) {
            generation++;
            pendingLoads.clear();
            cache.evictAll();
            adapter.notifyDataSetChanged();
        } else {
            generation++;
            pendingLoads.clear();
        }
        setVisibility(visibility);
    }

    public void setVisibilityListener(PageListener listener) {
        this.visibilityListener = listener;
    }
}
