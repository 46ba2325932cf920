/*
 * Holds typed references to the album item layout's thumbnail, title and description views, and
 * inflates that layout through ViewDataBinding.inflateInternal. Both inflate overloads use the
 * same layout resource. The one-argument form inflates the view with no parent and leaves it
 * detached. The constructor registers zero observable fields with the superclass, so this binding
 * watches no data and only exposes views.
 */
package app.picker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.briteto.pdfreader.pdfviewer.R;
import com.ixronia.mediapicker.common.MPSquareShapeableImageView;

public abstract class ItemAlbumBinding extends ViewDataBinding {

  @NonNull public final MPSquareShapeableImageView ivThumb;
  @NonNull public final AppCompatTextView tvDesc;
  @NonNull public final AppCompatTextView tvTitle;

  public ItemAlbumBinding(DataBindingComponent _bindingComponent, View _root,
      MPSquareShapeableImageView ivThumb, AppCompatTextView tvDesc, AppCompatTextView tvTitle) {
    super(_bindingComponent, _root, 0);
    this.ivThumb = ivThumb;
    this.tvDesc = tvDesc;
    this.tvTitle = tvTitle;
  }

  @NonNull
  public static ItemAlbumBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // attachToRoot only takes effect when root is non-null, because LayoutInflater needs a parent
    // to attach to.
    return ViewDataBinding.<ItemAlbumBinding>inflateInternal(inflater, R.layout.mp_layout_item_album, root, attachToRoot, null);
  }

  @NonNull
  public static ItemAlbumBinding inflate(@NonNull LayoutInflater inflater) {
    return ViewDataBinding.<ItemAlbumBinding>inflateInternal(inflater, R.layout.mp_layout_item_album, null, false, null);
  }
}
