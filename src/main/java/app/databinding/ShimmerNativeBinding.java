/*
 * Declares four placeholder views for a loading-placeholder layout, plus inflate methods that go
 * through the data binding library. NativeAdBindingImpl extends this class and passes the four
 * views through unchanged.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.briteto.pdfreader.pdfviewer.R;

public abstract class ShimmerNativeBinding extends ViewDataBinding {

    public final View shimmerFirst;

    public final View shimmerSecond;

    public final View shimmerThird;

    public final View shimmerFourth;

    public ShimmerNativeBinding(DataBindingComponent _bindingComponent, View _root,
                                View shimmerFirst,
                                View shimmerSecond,
                                View shimmerThird,
                                View shimmerFourth) {
        // A local field count of 0 means the base class registers no observable listeners.
        super(_bindingComponent, _root, 0);
        this.shimmerFirst = shimmerFirst;
        this.shimmerSecond = shimmerSecond;
        this.shimmerThird = shimmerThird;
        this.shimmerFourth = shimmerFourth;
    }

    public static ShimmerNativeBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // Returns the binding the library maps to this layout, cast to this type; passing
        // attachToRoot as true adds the view to root.
        return (ShimmerNativeBinding) ViewDataBinding
                .inflateInternal(inflater, R.layout.shimer_layout_recycler_native, root, attachToRoot, null);
    }

    public static ShimmerNativeBinding inflate(LayoutInflater inflater) {
        return (ShimmerNativeBinding) ViewDataBinding
                .inflateInternal(inflater, R.layout.shimer_layout_recycler_native, null, false, null);
    }
}
