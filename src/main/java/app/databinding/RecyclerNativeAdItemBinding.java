/*
 * Declares the binding for the native ad list item layout, exposing its root card and the shimmer
 * container. inflate loads R.layout.recycler_native_ad_item, and the constructor stores the two
 * views passed in by a subclass such as RecyclerNativeAdItemBindingImpl.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.briteto.pdfreader.pdfviewer.R;
import com.facebook.shimmer.ShimmerFrameLayout;

public abstract class RecyclerNativeAdItemBinding extends ViewDataBinding {
    public static RecyclerNativeAdItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // No binding component is used, and the cast throws ClassCastException if the binding for
        // recycler_native_ad_item is another type.
        return (RecyclerNativeAdItemBinding) ViewDataBinding.inflateInternal(inflater,
                R.layout.recycler_native_ad_item, root, attachToRoot, null);
    }

    public static RecyclerNativeAdItemBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }


    public final CardView adCard;
    public final ShimmerFrameLayout shimmerLayout;

    public RecyclerNativeAdItemBinding(DataBindingComponent bindingComponent, View root, CardView adCard, ShimmerFrameLayout shimmerLayout) {
        // Passes 0 local fields, so nothing here is observed.
        super(bindingComponent, root, 0);
        this.adCard = adCard;
        this.shimmerLayout = shimmerLayout;
    }
}
