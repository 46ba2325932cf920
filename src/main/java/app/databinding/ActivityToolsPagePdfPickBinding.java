/*
 * Abstract binding for activity_tools_page_pdf_pick that exposes its two frames, the action
 * button, the list and the toolbar as final fields. Inflation goes through
 * ViewDataBinding.inflateInternal. Subclasses such as PdfPickActivityBinding locate the views and
 * pass them to the constructor in the order it declares.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.briteto.pdfreader.pdfviewer.R;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;

public abstract class ActivityToolsPagePdfPickBinding extends ViewDataBinding {
    @NonNull
    public final FrameLayout frameLayout;

    @NonNull
    public final MaterialButton actionButton;

    @NonNull
    public final FrameLayout frameLayoutSecond;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final MaterialToolbar toolbar;

    public static ActivityToolsPagePdfPickBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        // With attachToParent false, the parent only supplies layout params; with true, the root
        // is also added to it.
        return (ActivityToolsPagePdfPickBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_tools_page_pdf_pick, viewGroup, attachToParent, null);
    }

    @NonNull
    public static ActivityToolsPagePdfPickBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is given, so the root is neither attached nor given layout params from a
        // parent.
        return (ActivityToolsPagePdfPickBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_tools_page_pdf_pick, null, false, null);
    }

    public ActivityToolsPagePdfPickBinding(DataBindingComponent dataBindingComponent, View root, FrameLayout frameLayout, MaterialButton actionButton, FrameLayout frameLayoutSecond, RecyclerView recyclerView, MaterialToolbar toolbar) {
        // No observable local fields are registered with the base class, so subclasses have
        // nothing of their own to track in onFieldChange.
        super(dataBindingComponent, root, 0);
        this.frameLayout = frameLayout;
        this.actionButton = actionButton;
        this.frameLayoutSecond = frameLayoutSecond;
        this.recyclerView = recyclerView;
        this.toolbar = toolbar;
    }
}
