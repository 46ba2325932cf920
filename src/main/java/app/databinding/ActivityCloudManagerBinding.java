/*
 * Holds the views of the activity_cloud_manager layout: a RecyclerView inside a
 * SwipeRefreshLayout, a text view, two progress bars, two buttons and a toolbar. The inflate
 * methods load that resource through ViewDataBinding.inflateInternal, and the runtime's binding
 * for the layout hands the found views to the constructor, which stores them once in public final
 * fields. A local field count of zero means nothing observable is watched.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.briteto.pdfreader.pdfviewer.R;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public abstract class ActivityCloudManagerBinding extends androidx.databinding.ViewDataBinding {
  @NonNull
  public final MaterialButton btnAddCloud;

  @NonNull
  public final FloatingActionButton fabUpload;

  @NonNull
  public final ProgressBar progressLoading;

  @NonNull
  public final ProgressBar progressSync;

  @NonNull
  public final RecyclerView rcvDocuments;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final AppCompatTextView tvEmpty;

  /**
   * progressLoading and progressSync are both ProgressBar and sit next to each other, so swapping
   * them compiles and silently crosses the two indicators.
   */
  public ActivityCloudManagerBinding(androidx.databinding.DataBindingComponent _bindingComponent, View _root,
      MaterialButton btnAddCloud, FloatingActionButton fabUpload, ProgressBar progressLoading,
      ProgressBar progressSync, RecyclerView rcvDocuments, SwipeRefreshLayout swipeRefresh,
      MaterialToolbar toolbar, AppCompatTextView tvEmpty) {
    super(_bindingComponent, _root, 0);
    this.btnAddCloud = btnAddCloud;
    this.fabUpload = fabUpload;
    this.progressLoading = progressLoading;
    this.progressSync = progressSync;
    this.rcvDocuments = rcvDocuments;
    this.swipeRefresh = swipeRefresh;
    this.toolbar = toolbar;
    this.tvEmpty = tvEmpty;
  }

  public static ActivityCloudManagerBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot) {
    // The inflated root is added to root only when attachToRoot is true, and the null last
    // argument means no DataBindingComponent is used.
    return androidx.databinding.ViewDataBinding.<ActivityCloudManagerBinding>inflateInternal(inflater, R.layout.activity_cloud_manager, root, attachToRoot, null);
  }

  public static ActivityCloudManagerBinding inflate(LayoutInflater inflater) {
    return androidx.databinding.ViewDataBinding.<ActivityCloudManagerBinding>inflateInternal(inflater, R.layout.activity_cloud_manager, null, false, null);
  }
}
