/*
 * Declares typed handles for the views of the document-pick screen layout and two static inflate
 * methods that go through Android data binding. Either inflate overload returns the concrete
 * subclass the library builds for that layout. The constructor copies views that are already
 * located into final fields, so a screen can reach the search box, list, refresh container,
 * continue button and banner slot without calling findViewById.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.briteto.pdfreader.pdfviewer.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;

public abstract class ActivityDocumentPickBinding extends ViewDataBinding {

    public final AppBarLayout appBar;

    public final FrameLayout bannerContainer;

    public final MaterialButton btnContinue;

    public final AppCompatEditText edtSearch;

    public final FrameLayout frameBottom;

    public final RecyclerView rcvItems;

    public final SwipeRefreshLayout swipeRefreshLayout;

    public final MaterialToolbar toolbar;

    public ActivityDocumentPickBinding(DataBindingComponent _bindingComponent, View _root,
                                       AppBarLayout appBar,
                                       FrameLayout bannerContainer,
                                       MaterialButton btnContinue,
                                       AppCompatEditText edtSearch,
                                       FrameLayout frameBottom,
                                       RecyclerView rcvItems,
                                       SwipeRefreshLayout swipeRefreshLayout,
                                       MaterialToolbar toolbar) {
        // The trailing 0 tells ViewDataBinding there are no observable local fields to track, so
        // no change listeners are registered.
        super(_bindingComponent, _root, 0);
        this.appBar = appBar;
        this.bannerContainer = bannerContainer;
        this.btnContinue = btnContinue;
        this.edtSearch = edtSearch;
        this.frameBottom = frameBottom;
        this.rcvItems = rcvItems;
        this.swipeRefreshLayout = swipeRefreshLayout;
        this.toolbar = toolbar;
    }

    public static ActivityDocumentPickBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // Passing null as the binding component selects the default one; the cast assumes the
        // layout maps to a subclass of this type.
        return (ActivityDocumentPickBinding) ViewDataBinding
                .inflateInternal(inflater, R.layout.activity_document_pick, root, attachToRoot, null);
    }

    public static ActivityDocumentPickBinding inflate(LayoutInflater inflater) {
        // With no parent, the root's layout params are not resolved against a container and the
        // view comes back unattached, so the caller must add it itself, for example through
        // setContentView(binding.getRoot()).
        return (ActivityDocumentPickBinding) ViewDataBinding
                .inflateInternal(inflater, R.layout.activity_document_pick, null, false, null);
    }
}
