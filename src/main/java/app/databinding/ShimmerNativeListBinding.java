/*
 * Binds the shimer_native_list placeholder layout to its loading view, its ad body and headline
 * views, and its icon card. Both inflate overloads delegate to inflateInternal and cast the
 * result.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.briteto.pdfreader.pdfviewer.R;

public abstract class ShimmerNativeListBinding extends ViewDataBinding {
    /**
     * Typed as plain View, so callers that need a specific widget must cast it.
     */
    public final View loadingView;
    public final View adBodyView;
    public final CardView iconCard;
    public final View adHeadlineView;
    public static ShimmerNativeListBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return (ShimmerNativeListBinding)inflateInternal(inflater, R.layout.shimer_native_list, root, attachToRoot, null);
    }
    public static ShimmerNativeListBinding inflate(LayoutInflater inflater) {
        return (ShimmerNativeListBinding)inflateInternal(inflater, R.layout.shimer_native_list, null, false, null);
    }
    public ShimmerNativeListBinding(DataBindingComponent bindingComponent, View root, View loadingView, View adBodyView, CardView iconCard, View adHeadlineView) {
        // No observable local fields are tracked, and the four views are stored as given.
        super(bindingComponent, root, 0);
        this.loadingView = loadingView;
        this.adBodyView = adBodyView;
        this.iconCard = iconCard;
        this.adHeadlineView = adHeadlineView;
    }
}
