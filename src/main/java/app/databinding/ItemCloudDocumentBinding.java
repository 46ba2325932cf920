/*
 * Binding for the item_cloud_document layout. It holds two image buttons and the binding of an
 * included item layout. inflate loads the resource through ViewDataBinding.inflateInternal, and
 * the runtime supplies the views to the constructor.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageButton;

import com.briteto.pdfreader.pdfviewer.R;

public abstract class ItemCloudDocumentBinding extends androidx.databinding.ViewDataBinding {
  @NonNull
  public final AppCompatImageButton btnMore;

  @NonNull
  public final AppCompatImageButton btnStar;

  @NonNull
  public final CommonFileItemBinding itemInfo;

  public ItemCloudDocumentBinding(androidx.databinding.DataBindingComponent _bindingComponent, View _root,
      AppCompatImageButton btnMore, AppCompatImageButton btnStar, CommonFileItemBinding itemInfo) {
    // Reserves one local field, where the other bindings here pass 0. btnMore and btnStar share a
    // type, so the compiler does not check their argument order.
    super(_bindingComponent, _root, 1);
    this.btnMore = btnMore;
    this.btnStar = btnStar;
    this.itemInfo = itemInfo;
  }

  public static ItemCloudDocumentBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot) {
    return androidx.databinding.ViewDataBinding.<ItemCloudDocumentBinding>inflateInternal(inflater, R.layout.item_cloud_document, root, attachToRoot, null);
  }

  public static ItemCloudDocumentBinding inflate(LayoutInflater inflater) {
    return androidx.databinding.ViewDataBinding.<ItemCloudDocumentBinding>inflateInternal(inflater, R.layout.item_cloud_document, null, false, null);
  }
}
