/*
 * Holds typed references to the media preview layout's six views: a select button, play and sound
 * controls, an image view, a VideoView and a toolbar. It inflates that layout through
 * ViewDataBinding.inflateInternal. No fields are observed, so playback, image display and
 * selection are driven by whoever holds the binding. The picker sheet includes this binding as its
 * mediaPreviewLayout field.
 */
package app.picker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.briteto.pdfreader.pdfviewer.R;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.imageview.ShapeableImageView;

public abstract class MediaPreviewBinding extends ViewDataBinding {

  @NonNull public final MaterialButton btnSelect;
  @NonNull public final AppCompatImageView ivPlay;
  @NonNull public final ShapeableImageView ivMedia;
  @NonNull public final AppCompatImageButton ivSound;
  @NonNull public final MaterialToolbar toolbar;
  @NonNull public final VideoView vvMedia;

  public MediaPreviewBinding(DataBindingComponent _bindingComponent, View _root,
      MaterialButton btnSelect, AppCompatImageView ivPlay, ShapeableImageView ivMedia,
      AppCompatImageButton ivSound, MaterialToolbar toolbar, VideoView vvMedia) {
    // Zero observable fields are registered with the superclass, so no data change is routed to
    // this binding.
    super(_bindingComponent, _root, 0);
    this.btnSelect = btnSelect;
    this.ivPlay = ivPlay;
    this.ivMedia = ivMedia;
    this.ivSound = ivSound;
    this.toolbar = toolbar;
    this.vvMedia = vvMedia;
  }

  @NonNull
  public static MediaPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return ViewDataBinding.<MediaPreviewBinding>inflateInternal(inflater, R.layout.mp_layout_media_preview, root, attachToRoot, null);
  }

  @NonNull
  public static MediaPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, so the caller must add the returned root view to a parent.
    return ViewDataBinding.<MediaPreviewBinding>inflateInternal(inflater, R.layout.mp_layout_media_preview, null, false, null);
  }
}
