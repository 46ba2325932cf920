/*
 * Declares the typed view holder for the convert screen layout. The static inflate methods build
 * it from R.layout.activity_convert through ViewDataBinding. The constructor stores the five views
 * a subclass passes in as public final fields, which callers then read directly.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.briteto.pdfreader.pdfviewer.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public abstract class ActivityConvertBinding extends ViewDataBinding {
    public static ActivityConvertBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // Passes a null DataBindingComponent to inflateInternal and casts the result, so a
        // ClassCastException follows if the binding made for activity_convert is not an
        // ActivityConvertBinding.
        return (ActivityConvertBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_convert, root,
                attachToRoot, null);
    }

    public static ActivityConvertBinding inflate(LayoutInflater inflater) {
        // Inflates with no parent and attachToRoot false, so the caller must add the returned root
        // view to a hierarchy itself.
        return inflate(inflater, null, false);
    }


    public final FloatingActionButton fabAdd;
    public final RecyclerView recyclerView;
    public final RelativeLayout emptyLayout;
    public final LinearLayout linearLayout;
    public final Toolbar toolbar;

    public ActivityConvertBinding(DataBindingComponent bindingComponent, View root, FloatingActionButton fabAdd, RecyclerView recyclerView, RelativeLayout emptyLayout, LinearLayout linearLayout, Toolbar toolbar) {
        // A local field count of 0 means nothing in this binding is observed for changes.
        super(bindingComponent, root, 0);
        this.fabAdd = fabAdd;
        this.recyclerView = recyclerView;
        this.emptyLayout = emptyLayout;
        this.linearLayout = linearLayout;
        this.toolbar = toolbar;
    }
}
