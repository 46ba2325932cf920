/*
 * Abstract binding for search_activity that exposes a frame, a linear container and the toolbar.
 * Both inflate forms pass the layout id to ViewDataBinding.inflateInternal and cast the result.
 * The constructor stores the views handed in by the concrete subclass.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.briteto.pdfreader.pdfviewer.R;

public abstract class SearchActivityBinding extends ViewDataBinding {
    @NonNull
    public final FrameLayout frameLayout;

    @NonNull
    public final LinearLayout linearLayout;

    @NonNull
    public final Toolbar toolbar;

    public static SearchActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        // With attachToParent true, the root is added to viewGroup; otherwise the parent only
        // shapes the layout params.
        return (SearchActivityBinding) ViewDataBinding.inflateInternal(inflater, R.layout.search_activity, viewGroup, attachToParent, null);
    }

    @NonNull
    public static SearchActivityBinding inflate(@NonNull LayoutInflater inflater) {
        // Without a parent, the root is left detached.
        return (SearchActivityBinding) ViewDataBinding.inflateInternal(inflater, R.layout.search_activity, null, false, null);
    }

    public SearchActivityBinding(DataBindingComponent dataBindingComponent, View root, FrameLayout frameLayout, LinearLayout linearLayout, Toolbar toolbar) {
        // Registers zero observable local fields.
        super(dataBindingComponent, root, 0);
        this.frameLayout = frameLayout;
        this.linearLayout = linearLayout;
        this.toolbar = toolbar;
    }
}
