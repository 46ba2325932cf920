/*
 * Supplies a RecyclerView with page rows from a renderer that the model reaches through a
 * MultiPurposeHolder. Until the renderer is in state 3 the list is one row: a spinner, or in state
 * 4 an error text. After that each page gets an ImageViewHolder. Each page row owns a PageLoader:
 * binding points it at its position and the current density, attaching reloads its remembered page
 * and detaching passes -1. attachedHolders keeps bound, recyclable holders until they are
 * recycled.
 */
package app.pdf;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import android.os.Handler;

import java.util.HashSet;
import java.util.concurrent.atomic.AtomicReference;

import app.listener.DispatchListener;
import app.render.PageRenderer;
import app.state.CollectionUtils;

public final class PageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final HashSet attachedHolders;
    public final Handler loadHandler;
    public final DispatchListener model;

    /**
     * Given to each PageLoader as its scale on every bind, so a change only reaches rows bound
     * afterwards.
     */
    public float density = 1.0f;

    public PageAdapter(DispatchListener model) {
        this.model = model;
        this.attachedHolders = new HashSet();
        this.loadHandler = new Handler(Looper.getMainLooper());
    }

    // Centers the view in a new RelativeLayout; the given size applies to the view when sizeChild is set,
    // otherwise to the wrapping layout.
    public static RelativeLayout wrapInLayout(View view, int width, int height, boolean sizeChild) {
        RelativeLayout.LayoutParams layoutParams;
        if (sizeChild) {
            layoutParams = new RelativeLayout.LayoutParams(width, height);
        } else {
            layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        }
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        view.setLayoutParams(layoutParams);
        RelativeLayout relativeLayout = new RelativeLayout(view.getContext());
        // E.g. ImageViewHolder's call (-2, -2, false) yields a wrap-content wrapper around a view
        // that fills it. The spinner's (size, size, true) yields a full-size wrapper around a
        // fixed-size centered view.
        relativeLayout.setLayoutParams(sizeChild ? new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT) : new ViewGroup.LayoutParams(width, height));
        relativeLayout.addView(view);
        return relativeLayout;
    }

    @Override
    public final int getItemCount() {
        // One line (loading or error) until the renderer's pages are laid out; none without a renderer.
        PageRenderer renderer = renderer();
        // E.g. a null renderer gives 0 rows, state 3 with 12 pages gives 12, and any other state
        // gives 1.
        return renderer == null ? 0 : renderer.state == 3 ? renderer.getPageCount() : 1;
    }

    /** 1 loading, 2 a page, 3 the error line, by the renderer's state (3 ready, 4 failed). */
    @Override
    public final int getItemViewType(int position) {
        // No null check here: RecyclerView asks for view types only at positions below
        // getItemCount, and that count is 0 without a renderer.
        int state = renderer().state;
        return state == 3 ? 2 : state == 4 ? 3 : 1;
    }

    private PageRenderer renderer() {
        // model.target must be a MultiPurposeHolder whose primary is an AtomicReference holding
        // the PageRenderer; get() returns whatever renderer is current, possibly null.
        return (PageRenderer) ((AtomicReference) ((MultiPurposeHolder) this.model.target).primary).get();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        if (holder instanceof ImageViewHolder) {
            ImageViewHolder imageViewHolder = (ImageViewHolder) holder;
            ViewGroup.LayoutParams layoutParams = imageViewHolder.itemView.getLayoutParams();
            // Every bind resets the row to 0 x 0 and requests layout only when the old size
            // differed, so an already zeroed row adds no layout pass.
            if (!(layoutParams.width == 0 && layoutParams.height == 0)) {
                layoutParams.width = 0;
                layoutParams.height = 0;
                imageViewHolder.itemView.requestLayout();
            }
            float f = this.density;
            PageBinder binder = imageViewHolder.listener;
            // The holder's own adapter position, not the i argument, becomes the remembered page
            // number and is loaded at once.
            int bindingAdapterPosition = imageViewHolder.getBindingAdapterPosition();
            PageLoader pageLoader = (PageLoader) binder;
            pageLoader.pageNumber = bindingAdapterPosition;
            pageLoader.scale = f;
            pageLoader.loadPage(bindingAdapterPosition);
        }
        // Holders that are not recyclable are never tracked, so the set only holds holders that
        // onViewRecycled can later remove.
        if (holder.isRecyclable()) {
            this.attachedHolders.add(holder);
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        if (viewType == 1) {
            Context context = viewGroup.getContext();
            int rendererMode = PageRenderMode.mode;
            // 32 dp in pixels by the system density, rounded by adding 0.5 before truncating:
            // density 2.75 gives 88.5, so 88.
            int size = (int) (Resources.getSystem().getDisplayMetrics().density * 32.0f + 0.5f);
            ProgressBar progressBar = new ProgressBar(context);
            progressBar.setIndeterminateTintList(ColorStateList.valueOf(-12303292));
            return new LoadingViewHolder(wrapInLayout(progressBar, size, size, true));
        } else if (viewType == 2) {
            Context context2 = viewGroup.getContext();
            MultiPurposeHolder multiPurposeHolder = (MultiPurposeHolder) this.model.target;
            Object lock = PageLoader.LOCK;
            // Every page row gets its own PageLoader, sharing the renderer reference and the
            // PageTracker held in the model.
            PageBinder binder = new PageLoader((AtomicReference) multiPurposeHolder.primary, (PageTracker) multiPurposeHolder.secondary);
            return new ImageViewHolder(context2, binder);
        } else if (viewType == 3) {
            Context context3 = viewGroup.getContext();
            int rendererMode = PageRenderMode.mode;
            int padding = (int) (Resources.getSystem().getDisplayMetrics().density * 16.0f + 0.5f);
            TextView textView = new TextView(context3);
            textView.setPadding(padding, padding, padding, padding);
            textView.setTextSize(12.0f);
            textView.setTextColor(Color.DKGRAY);
            textView.setTextAlignment(4);
            textView.setText("Something went wrong when loading file!");
            return new LoadingViewHolder(wrapInLayout(textView, -2, -2, true));
        } else {
            // getItemViewType only yields 1, 2 or 3, so any other type reaching here is rejected.
            throw new IllegalArgumentException(CollectionUtils.formatMessage(viewType, "Unknown view type: "));
        }
    }

    @Override
    public final void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        if (holder instanceof ImageViewHolder) {
            PageBinder binder = ((ImageViewHolder) holder).listener;
            PageLoader pageLoader = (PageLoader) binder;
            int i = pageLoader.pageNumber;
            // A pageNumber of -1 loads nothing; otherwise a row coming back on screen reloads the
            // page it was bound to.
            if (i != -1) {
                pageLoader.loadPage(i);
            }
        }
    }

    @Override
    public final void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        if (holder instanceof ImageViewHolder) {
            PageBinder binder = ((ImageViewHolder) holder).listener;
            ((PageLoader) binder).loadPage(-1);
        }
    }

    @Override
    public final void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        this.attachedHolders.remove(holder);
    }
}
