/*
 * Builds the native ad item binding from an inflated tree, including a nested ShimmerNativeBinding
 * for the layout included in the shimmer container. mapBindings fills 13 slots, using sIncludes
 * for the include and sViewsWithIds for the ad views. The constructor casts them, registers the
 * nested binding with setContainedBinding, clears the mapping tags, tags the root and requests a
 * rebind. invalidateAll, hasPendingBindings, setLifecycleOwner and executeBindings each pass
 * through to the nested binding, so both rebind together.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.briteto.pdfreader.pdfviewer.R;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAdView;

public final class RecyclerNativeAdItemBindingImpl extends RecyclerNativeAdItemBinding {

    public static final ViewDataBinding.IncludedLayouts sIncludes;
    public static final SparseIntArray sViewsWithIds;
    static {
        // 13 slots: slot 0 is the root card, 1 the shimmer container, 2 the included binding, and
        // 3 to 12 the ids listed below.
        sIncludes = new ViewDataBinding.IncludedLayouts(13);
        // The view in slot 1 includes shimer_layout_recycler_native, whose binding goes in slot 2.
        // The three arrays must stay the same length and line up index by index.
        sIncludes.setIncludes(1, 
            new String[] {"shimer_layout_recycler_native"},
            new int[] {2},
            new int[] {R.layout.shimer_layout_recycler_native});
        sViewsWithIds = new SparseIntArray();
        // The id for slot 3 comes from the library's R class; slots 4 to 12 use the app's R.
        sViewsWithIds.put(mu.bruno.lib.R.id.uniform, 3);
        sViewsWithIds.put(R.id.linearLayout9, 4);
        sViewsWithIds.put(R.id.adLabel, 5);
        sViewsWithIds.put(R.id.media_card, 6);
        sViewsWithIds.put(R.id.ad_media, 7);
        sViewsWithIds.put(R.id.icon_card, 8);
        sViewsWithIds.put(R.id.ad_app_icon, 9);
        sViewsWithIds.put(R.id.tvActionBtnTitle, 10);
        sViewsWithIds.put(R.id.ad_body, 11);
        sViewsWithIds.put(R.id.ad_headline, 12);
    }

    /**
     * All bits are set until the constructor's invalidateAll sets the field to 0x1.
     */
    public long mDirtyFlags = -1L;
    /**
     * Binding of the included shimmer layout, held as a contained binding so that it rebinds with
     * this one.
     */
    public final ShimmerNativeBinding mboundView1;

    public RecyclerNativeAdItemBindingImpl(View root) {
        this(root, ViewDataBinding.mapBindings(null, root, 13, sIncludes, sViewsWithIds));
    }

    private RecyclerNativeAdItemBindingImpl(View root, Object[] bindings) {
        super(null, root, (CardView) bindings[0], (ShimmerFrameLayout) bindings[1]);
        // Only checks the view types; these ad views have no fields.
        ImageView appIcon = (ImageView) bindings[9];
        TextView adBody = (TextView) bindings[11];
        TextView adHeadline = (TextView) bindings[12];
        TextView adLabel = (TextView) bindings[5];
        MediaView adMedia = (MediaView) bindings[7];
        CardView iconCard = (CardView) bindings[8];
        LinearLayout contentLayout = (LinearLayout) bindings[4];
        CardView mediaCard = (CardView) bindings[6];
        Button actionButton = (Button) bindings[10];
        NativeAdView nativeAdView = (NativeAdView) bindings[3];
        // mapBindings placed the included layout's binding in slot 2, as declared in sIncludes.
        this.mboundView1 = (ShimmerNativeBinding) bindings[2];
        // Links the nested binding to this one as its container, so a rebind the nested binding
        // requests is passed up to this binding.
        setContainedBinding(this.mboundView1);
        // Clears the tags mapBindings used to find the card and the shimmer container.
        this.adCard.setTag(null);
        this.shimmerLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        // Also dirties the included binding, so the next pass refreshes it as well.
        mboundView1.invalidateAll();
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Reports pending work if either this binding or the included one is dirty.
        if (mboundView1.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public final boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public final void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Gives the included binding the same owner, so both defer rebinds by the same lifecycle.
        mboundView1.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public final void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
        // Runs the included binding's pending bindings after clearing this one's flag; nothing of
        // this binding's own is bound.
        executeBindingsOn(mboundView1);
    }
}
