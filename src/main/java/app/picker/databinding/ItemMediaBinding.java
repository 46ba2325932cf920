/*
 * Exposes the media item layout's four views: the scale and selection icons, the square thumbnail
 * and the duration text. It inflates that layout through ViewDataBinding.inflateInternal. Zero
 * observable fields are passed to the superclass, so callers set these views directly and the
 * binding pushes no data itself.
 */
package app.picker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.briteto.pdfreader.pdfviewer.R;
import com.ixronia.mediapicker.common.MPSquareImageView;

public abstract class ItemMediaBinding extends ViewDataBinding {

  @NonNull public final AppCompatImageView ivScale;
  @NonNull public final AppCompatImageView ivSelected;
  @NonNull public final MPSquareImageView ivThumb;
  @NonNull public final AppCompatTextView tvDuration;

  public ItemMediaBinding(DataBindingComponent _bindingComponent, View _root,
      AppCompatImageView ivScale, AppCompatImageView ivSelected, MPSquareImageView ivThumb,
      AppCompatTextView tvDuration) {
    // The 0 is the number of observable fields this binding tracks.
    super(_bindingComponent, _root, 0);
    this.ivScale = ivScale;
    this.ivSelected = ivSelected;
    this.ivThumb = ivThumb;
    this.tvDuration = tvDuration;
  }

  @NonNull
  public static ItemMediaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // A null parent with attachToRoot false returns an unattached view, which is exactly what the
    // one-argument overload below does.
    return ViewDataBinding.<ItemMediaBinding>inflateInternal(inflater, R.layout.mp_layout_item_media, root, attachToRoot, null);
  }

  @NonNull
  public static ItemMediaBinding inflate(@NonNull LayoutInflater inflater) {
    return ViewDataBinding.<ItemMediaBinding>inflateInternal(inflater, R.layout.mp_layout_item_media, null, false, null);
  }
}
