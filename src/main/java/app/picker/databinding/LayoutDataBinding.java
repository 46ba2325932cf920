/*
 * Gives typed access to the list layout's progress bar, RecyclerView and empty-message text, and
 * inflates that layout through ViewDataBinding.inflateInternal. The binding observes no fields.
 * Showing the progress bar, the list or the empty message is left to callers, who toggle these
 * views themselves.
 */
package app.picker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.briteto.pdfreader.pdfviewer.R;

public abstract class LayoutDataBinding extends ViewDataBinding {

  @NonNull public final ProgressBar progressIndicator;
  @NonNull public final RecyclerView recyclerView;
  @NonNull public final AppCompatTextView tvEmptyMessage;

  public LayoutDataBinding(DataBindingComponent _bindingComponent, View _root,
      ProgressBar progressIndicator, RecyclerView recyclerView, AppCompatTextView tvEmptyMessage) {
    // Zero observable fields, so the superclass tracks nothing for this layout.
    super(_bindingComponent, _root, 0);
    this.progressIndicator = progressIndicator;
    this.recyclerView = recyclerView;
    this.tvEmptyMessage = tvEmptyMessage;
  }

  @NonNull
  public static LayoutDataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The trailing null supplies no DataBindingComponent to the inflated binding.
    return ViewDataBinding.<LayoutDataBinding>inflateInternal(inflater, R.layout.mp_layout_data, root, attachToRoot, null);
  }

  @NonNull
  public static LayoutDataBinding inflate(@NonNull LayoutInflater inflater) {
    return ViewDataBinding.<LayoutDataBinding>inflateInternal(inflater, R.layout.mp_layout_data, null, false, null);
  }
}
