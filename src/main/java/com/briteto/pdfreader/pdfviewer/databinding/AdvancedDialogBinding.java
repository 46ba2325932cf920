/*
 * Keeps references to the two seek bars and two text views of the advanced_dialog layout, all
 * found beneath a LinearLayoutCompat root. Instances come only from bind, reached directly or
 * through either inflate overload. bind builds one only after all four lookups succeed, so every
 * field is non-null.
 */
package com.briteto.pdfreader.pdfviewer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.briteto.pdfreader.pdfviewer.R;

public final class AdvancedDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final SeekBar maxZoomSeekbar;

  @NonNull
  public final TextView maxZoomText;

  @NonNull
  public final SeekBar partSizeSeekbar;

  @NonNull
  public final TextView partSizeText;

  /**
   * Private; bind is the only caller and passes views it has already checked for null.
   */
  private AdvancedDialogBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull SeekBar maxZoomSeekbar, @NonNull TextView maxZoomText,
      @NonNull SeekBar partSizeSeekbar, @NonNull TextView partSizeText) {
    this.rootView = rootView;
    this.maxZoomSeekbar = maxZoomSeekbar;
    this.maxZoomText = maxZoomText;
    this.partSizeSeekbar = partSizeSeekbar;
    this.partSizeText = partSizeText;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static AdvancedDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdvancedDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is always left to the addView below, so inflate returns the layout's root instead
    // of parent. parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.advanced_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdvancedDialogBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out of this block with id still set to that view's id, which skips
    // the constructor.
    missingId: {
      id = R.id.maxZoomSeekbar;
      SeekBar maxZoomSeekbar = ViewBindings.findChildViewById(rootView, id);
      if (maxZoomSeekbar == null) {
        break missingId;
      }

      id = R.id.maxZoomText;
      TextView maxZoomText = ViewBindings.findChildViewById(rootView, id);
      if (maxZoomText == null) {
        break missingId;
      }

      id = R.id.partSizeSeekbar;
      SeekBar partSizeSeekbar = ViewBindings.findChildViewById(rootView, id);
      if (partSizeSeekbar == null) {
        break missingId;
      }

      id = R.id.partSizeText;
      TextView partSizeText = ViewBindings.findChildViewById(rootView, id);
      if (partSizeText == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout root is not a LinearLayoutCompat.
      return new AdvancedDialogBinding((LinearLayoutCompat) rootView, maxZoomSeekbar, maxZoomText,
          partSizeSeekbar, partSizeText);
    }
    // Only the first missing id in lookup order is named, using its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
