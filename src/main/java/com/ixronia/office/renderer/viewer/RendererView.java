/*
 * Hosts a zoomable page list with a fast-scroll overlay and an optional zoom label. The
 * constructor wires a PageAdapter and a ScaledLinearLayoutManager to a ZoomRecyclerView limited to
 * 0.5x to 5x, builds a FastScroller over that list and shows the label. setOrientation changes the
 * layout direction and animates the zoom back to 1.0. It then detaches and reattaches the
 * scroller's overlay views, decoration and listeners.
 */
package com.ixronia.office.renderer.viewer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroupOverlay;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.ScrollCallbackListener;

import app.listener.DispatchListener;
import app.pages.SpacingItemDecoration;
import app.pdf.MultiPurposeHolder;
import app.pdf.PageAdapter;
import app.pdf.PageIndex;
import app.pdf.PageIndicator;
import app.pdf.ReflectionCache;
import app.pdf.ZoomRecyclerView;
import app.ui.callbacks.ActionConsumer;

import com.briteto.pdfreader.pdfviewer.R;
import com.google.android.material.datepicker.DrawCallbackDecoration;
import com.ixronia.office.renderer.internal.layout.ScaledLinearLayoutManager;

import fastscroll.FastScroller;
import fastscroll.IndexedHook;
import fastscroll.ScrollerAttachment;
import fastscroll.ScrollerEvent;
import fastscroll.ScrollerTouchListener;

public class RendererView extends FrameLayout {
    /**
     * Its popup, thumb and track views live in the list's overlay while attached, and its
     * attachment object holds the decoration and listeners added to the list.
     */
    public final FastScroller overlayController;
    public final ScaledLinearLayoutManager layoutManager;
    public final PageAdapter adapter;
    public final MultiPurposeHolder dataModel;
    public final ZoomRecyclerView scalableRecyclerView;
    /**
     * Null while the label is hidden; only setZoomPercentVisible creates or clears it.
     */
    public PageIndicator zoomPercentView;

    public RendererView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        this.dataModel = new MultiPurposeHolder(0);
        // The adapter's listener is built on the data model, so the model must exist before the
        // adapter.
        this.adapter = new PageAdapter(new DispatchListener(dataModel, 5));
        this.layoutManager = new ScaledLinearLayoutManager(context);
        this.scalableRecyclerView = new ZoomRecyclerView(context);
        this.scalableRecyclerView.addItemDecoration(new SpacingItemDecoration(ReflectionCache.edgeSlop, 2));
        this.scalableRecyclerView.setEnableScale(true);
        // At the 0.5 minimum, the layout manager lays out about half the viewport extra at each
        // end, less padding.
        this.scalableRecyclerView.setMinScaleFactor(0.5f);
        this.scalableRecyclerView.setMaxScaleFactor(5.0f);
        this.scalableRecyclerView.setAdapter(this.adapter);
        // Once the list attaches to a window, the layout manager records it, which its extra-space
        // calculation needs in order to read the zoom factor.
        this.scalableRecyclerView.setLayoutManager(this.layoutManager);
        this.scalableRecyclerView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        this.scalableRecyclerView.setScaleChangeListener(new ActionConsumer(this, 0));

        DispatchListener clickListener = new DispatchListener(this, 6);
        PageIndex pageCallback = new PageIndex(0);
        this.overlayController = new FastScroller(this.scalableRecyclerView, R.drawable.mp_ic_fs_thumb, R.drawable.mp_ic_fs_track, false, 1500, new IndexedHook(clickListener, 6));

        // The list is added before the zoom label, so the label, added by setZoomPercentVisible
        // below, draws over it.
        addView(this.scalableRecyclerView);
        setZoomPercentVisible(true);
    }

    public int getOrientation() {
        return layoutManager.getOrientation();
    }

    public void setOrientation(int orientation) {
        this.layoutManager.setOrientation(orientation);
        ZoomRecyclerView recyclerView = this.scalableRecyclerView;
        // Animates from the current scale to 1.0 around the centre of the list's view.
        recyclerView.animateZoom(recyclerView.scaleFactor, 1.0f, recyclerView.viewWidth / 2.0f, recyclerView.viewHeight / 2.0f);
        FastScroller controller = this.overlayController;
        ScrollerAttachment binding = controller.attachment;

        View pageIndicator = controller.popup;
        View verticalScrollbar = controller.thumb;
        View horizontalScrollbar = controller.track;
        RecyclerView recyclerViewTarget = controller.view;
        boolean enabled = controller.isAttached;

        // Detach the scroller overlay and listeners, then attach them again for the new orientation.
        if (enabled && enabled) {
            // Clearing the flag first lets the attach step below run for this scroller.
            controller.isAttached = false;
            ViewGroupOverlay overlay = recyclerViewTarget.getOverlay();
            overlay.remove(horizontalScrollbar);
            overlay.remove(verticalScrollbar);
            overlay.remove(pageIndicator);
            RecyclerView target = binding.recyclerView;

            DrawCallbackDecoration decoration = binding.decoration;
            // Each field is nulled after removal, so the attach step creates a fresh object.
            if (decoration != null) {
                target.removeItemDecoration(decoration);
                binding.decoration = null;
            }

            ScrollCallbackListener scrollListener = binding.scrollListener;
            if (scrollListener != null) {
                target.removeOnScrollListener(scrollListener);
                binding.scrollListener = null;
            }

            ScrollerTouchListener touchListener = binding.touchListener;
            if (touchListener != null) {
                target.removeOnItemTouchListener(touchListener);
                binding.touchListener = null;
            }
        }

        if (controller.isAttached) {
            return;
        }

        controller.isAttached = true;
        ViewGroupOverlay overlay = recyclerViewTarget.getOverlay();
        overlay.add(horizontalScrollbar);
        overlay.add(verticalScrollbar);
        overlay.add(pageIndicator);

        ScrollerEvent positionReceiver = new ScrollerEvent(controller, 0);

        RecyclerView target = binding.recyclerView;

        // The decoration is created only when missing, and removed before being added, so the list
        // never holds it twice.
        boolean deleteInternal = binding.decoration == null;
        if (deleteInternal) {
            binding.decoration = new DrawCallbackDecoration(positionReceiver, 2);
        }
        target.removeItemDecoration(binding.decoration);
        target.addItemDecoration(binding.decoration);

        ScrollerEvent indexSetter = new ScrollerEvent(controller, 1);
        // The scroll listener follows the same create-if-missing, then remove-and-add pattern, so
        // repeated calls register it once.
        if (binding.scrollListener == null) {
            binding.scrollListener = new ScrollCallbackListener(indexSetter, 3);
        }
        target.removeOnScrollListener(binding.scrollListener);
        target.addOnScrollListener(binding.scrollListener);

        IndexedHook onTouch = new IndexedHook(controller, 0);
        // The touch listener follows the same pattern.
        if (binding.touchListener == null) {
            binding.touchListener = new ScrollerTouchListener(onTouch, 1);
        }
        target.removeOnItemTouchListener(binding.touchListener);
        target.addOnItemTouchListener(binding.touchListener);

        // Posted to run later on the list's message queue rather than during this call.
        recyclerViewTarget.post(new ScrollerEvent(controller, 0));
    }

    public void setRenderConfig(int config) {
    }

    /**
     * Repeated true calls reuse the existing label, and repeated false calls do nothing once it is
     * removed.
     */
    public void setZoomPercentVisible(boolean visible) {
        if (visible) {
            if (this.zoomPercentView == null) {
                this.zoomPercentView = new PageIndicator(getContext());
                int sizeDp = ReflectionCache.edgeSlop;
                // Centred over the list.
                this.zoomPercentView.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
                addView(this.zoomPercentView);
            }
        } else if (this.zoomPercentView != null) {
            removeView(this.zoomPercentView);
            this.zoomPercentView = null;
        }
    }
}
