/*
 * Binds the fragment_search_file_pdf layout to nine typed references: a main content container, a
 * search box and icon, a swipe-to-refresh file list with a loading bar, an empty-state text, and a
 * permission panel with its grant button. Both inflate overloads go through inflateInternal and
 * cast the result, so the binder mapper must return a SearchFileBinding subclass for that layout.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.briteto.pdfreader.pdfviewer.R;

public abstract class SearchFileBinding extends ViewDataBinding {
    public final AppCompatButton grantButton;
    public final EditText searchEditText;
    public final ImageView searchIcon;
    public final LinearLayout mainContent;
    public final ProgressBar loadingBar;
    public final RecyclerView fileRecycler;
    public final SwipeRefreshLayout swipeRefresh;
    public final LinearLayout permissionLayout;
    public final TextView emptyText;
    public static SearchFileBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return (SearchFileBinding)inflateInternal(inflater, R.layout.fragment_search_file_pdf, root, attachToRoot, null);
    }
    public static SearchFileBinding inflate(LayoutInflater inflater) {
        // With a null parent and attachToRoot false, the returned tree is not attached to any
        // container.
        return (SearchFileBinding)inflateInternal(inflater, R.layout.fragment_search_file_pdf, null, false, null);
    }
    /**
     * mainContent and permissionLayout are both LinearLayout, so passing views out of this
     * parameter order still compiles but wires the wrong fields.
     */
    public SearchFileBinding(DataBindingComponent bindingComponent, View root, AppCompatButton grantButton, EditText searchEditText, ImageView searchIcon, LinearLayout mainContent, ProgressBar loadingBar, RecyclerView fileRecycler, SwipeRefreshLayout swipeRefresh, LinearLayout permissionLayout, TextView emptyText) {
        super(bindingComponent, root, 0);
        this.grantButton = grantButton;
        this.searchEditText = searchEditText;
        this.searchIcon = searchIcon;
        this.mainContent = mainContent;
        this.loadingBar = loadingBar;
        this.fileRecycler = fileRecycler;
        this.swipeRefresh = swipeRefresh;
        this.permissionLayout = permissionLayout;
        this.emptyText = emptyText;
    }
}
