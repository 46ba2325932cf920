/*
 * View binding for item_v4_signature, which needs three children under a RelativeLayout root: the
 * signature image, its frame and the remove control. bind looks them up in a fixed order inside a
 * labeled block. The first one not found breaks out, and the ID still held in id becomes the
 * resource name in a NullPointerException. The binding is built only when all three are found.
 */
package com.briteto.pdfreader.pdfviewer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.briteto.pdfreader.pdfviewer.R;

public final class ItemV4SignatureBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * The lookup result is cast to ImageView on assignment, so a view of another type with this ID
   * throws ClassCastException.
   */
  @NonNull
  public final ImageView bitmapSignature;

  @NonNull
  public final FrameLayout frameSignature;

  @NonNull
  public final ImageView removeSignature;

  private ItemV4SignatureBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView bitmapSignature, @NonNull FrameLayout frameSignature,
      @NonNull ImageView removeSignature) {
    this.rootView = rootView;
    this.bitmapSignature = bitmapSignature;
    this.frameSignature = frameSignature;
    this.removeSignature = removeSignature;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemV4SignatureBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemV4SignatureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is not attached during inflation. It is added below only when attachToParent is
    // true, which requires a non-null parent.
    View root = inflater.inflate(R.layout.item_v4_signature, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemV4SignatureBinding bind(@NonNull View rootView) {
    // id is overwritten before each lookup, so after a break it names the first missing view. For
    // example, if frame_signature is absent, remove_signature is never looked up and the message
    // names frame_signature.
    int id;
    missingId: {
      id = R.id.bitmap_signature;
      ImageView bitmapSignature = ViewBindings.findChildViewById(rootView, id);
      if (bitmapSignature == null) {
        break missingId;
      }

      id = R.id.frame_signature;
      FrameLayout frameSignature = ViewBindings.findChildViewById(rootView, id);
      if (frameSignature == null) {
        break missingId;
      }

      id = R.id.remove_signature;
      ImageView removeSignature = ViewBindings.findChildViewById(rootView, id);
      if (removeSignature == null) {
        break missingId;
      }

      // The root is cast only here, after all three lookups succeed, so a wrong root type is
      // reported only when the children exist.
      return new ItemV4SignatureBinding((RelativeLayout) rootView, bitmapSignature, frameSignature,
          removeSignature);
    }
    // Converts the failing numeric ID to its resource name so the exception says which view the
    // layout is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
