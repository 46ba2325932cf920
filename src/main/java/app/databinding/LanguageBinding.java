/*
 * Abstract data binding for the activity_language layout, exposing its app bar, buttons, two frame
 * layouts, shimmer placeholder, RecyclerView and a plain view as final fields. The two static
 * inflate methods create it from R.layout.activity_language, and the constructor only stores the
 * views it is handed.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.briteto.pdfreader.pdfviewer.R;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.appbar.AppBarLayout;

public abstract class LanguageBinding extends ViewDataBinding {
    public final AppBarLayout appBar;
    public final Button button;
    public final AppCompatButton actionButton;
    public final FrameLayout bannerContainer;
    public final FrameLayout frameLayout;
    public final ShimmerFrameLayout shimmerLayout;
    public final LinearLayout linearLayout;
    public final RecyclerView languageList;
    public final View rootView;

    public LanguageBinding(DataBindingComponent bindingComponent, View view, AppBarLayout appBarLayout, FrameLayout frameLayout, LinearLayout linearLayout, AppCompatButton appCompatButton, Button button, FrameLayout frameLayout2, ShimmerFrameLayout shimmerFrameLayout, RecyclerView recyclerView, View view2) {
        // No observable fields are tracked, as the count passed here is 0.
        super(bindingComponent, view, 0);
        this.appBar = appBarLayout;
        // Views are assigned by argument position, not field order: the first FrameLayout becomes
        // bannerContainer, the second becomes frameLayout, and view2 becomes rootView, so a caller
        // that swaps them binds the wrong views.
        this.bannerContainer = frameLayout;
        this.shimmerLayout = shimmerFrameLayout;
        this.linearLayout = linearLayout;
        this.languageList = recyclerView;
        this.actionButton = appCompatButton;
        this.button = button;
        this.frameLayout = frameLayout2;
        this.rootView = view2;
    }

    public static LanguageBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        // Passing true for attachToParent adds the inflated root to viewGroup during inflation.
        return (LanguageBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.activity_language, viewGroup, attachToParent, null);
    }

    public static LanguageBinding inflate(LayoutInflater layoutInflater) {
        return (LanguageBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.activity_language, null, false, null);
    }
}
