package app.filelist;

import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.shimmer.ShimmerFrameLayout;

import app.databinding.ItemNativeBannerBinding;

import app.filebrowser.DocumentListAdapter;

import kotlin.jvm.functions.Function0;

import kotlin.Unit;

/**
 * Hides a native banner's shimmer once loading ends and keeps the loaded view per position. The
 * kind decides which adapter and binding types are expected.
 */
public final class ShimmerHideAction implements Function0 {

    /**
     * Selects which adapter kind the callback works on
     */
    public final int kind;

    /**
     * The binding object, the owning adapter, the item position and the ad container
     */
    public final Object binding;
    /**
     * Must be a FileListAdapter for kind 0 and a DocumentListAdapter for any other kind. A mismatch
     * fails the cast in invoke.
     */
    public final RecyclerView.Adapter owner;
    public final int position;
    public final FrameLayout container;

    public ShimmerHideAction(Object binding, RecyclerView.Adapter owner, int position, FrameLayout container, int kind) {
        this.kind = kind;
        this.binding = binding;
        this.owner = owner;
        this.position = position;
        this.container = container;
    }

    /**
     * Hides the shimmer and caches the loaded ad view for the position
     *
     * @return the unit value
     */
    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                {
                    ItemNativeBannerBinding binding = (ItemNativeBannerBinding) this.binding;
                    FileListAdapter owner = (FileListAdapter) this.owner;
                    ((ShimmerFrameLayout) binding.loadingViewBanner).setVisibility(View.GONE);
                    // Sets the position's loading flag to false even when no view was loaded.
                    owner.adLoaded.put(position, Boolean.FALSE);
                    // Only the container's first child is cached. An empty container leaves any
                    // earlier entry for the position untouched.
                    if (container.getChildCount() > 0) {
                        owner.adViews.put(position, container.getChildAt(0));
                    }
                    return Unit.INSTANCE;
                }
            default:
                {
                    DocumentListAdapter.AdViewHolder binding = (DocumentListAdapter.AdViewHolder) this.binding;
                    DocumentListAdapter owner = (DocumentListAdapter) this.owner;
                    ((ShimmerFrameLayout) binding.getBinding().loadingViewBanner).setVisibility(View.GONE);
                    // Same steps as kind 0, applied to the DocumentListAdapter maps.
                    owner.loadingState.put(position, Boolean.FALSE);
                    if (container.getChildCount() > 0) {
                        owner.viewCache.put(position, container.getChildAt(0));
                    }
                    return Unit.INSTANCE;
                }
        }
    }
}
