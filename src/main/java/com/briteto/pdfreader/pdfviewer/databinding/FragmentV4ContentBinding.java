/*
 * Binds fragment_v4_content, whose root is a LinearLayout, and exposes six required children:
 * three LinearLayouts (btnAddImage, btnAddText, btnAddWatermark) and three TextViews. bind
 * resolves them in declaration order and throws on the first absent one, naming it. Otherwise it
 * hands all six to the private constructor. inflate only creates the hierarchy and delegates to
 * bind.
 */
package com.briteto.pdfreader.pdfviewer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.briteto.pdfreader.pdfviewer.R;

public final class FragmentV4ContentBinding implements ViewBinding {
  /**
   * Unlike the RelativeLayout roots of the other bindings here, this root is a LinearLayout, and
   * bind casts to that type.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as LinearLayout rather than a button class, so any click listener goes on the layout
   * itself.
   */
  @NonNull
  public final LinearLayout btnAddImage;

  @NonNull
  public final LinearLayout btnAddText;

  @NonNull
  public final LinearLayout btnAddWatermark;

  @NonNull
  public final TextView tvI;

  @NonNull
  public final TextView tvT;

  @NonNull
  public final TextView tvW;

  private FragmentV4ContentBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout btnAddImage, @NonNull LinearLayout btnAddText,
      @NonNull LinearLayout btnAddWatermark, @NonNull TextView tvI, @NonNull TextView tvT,
      @NonNull TextView tvW) {
    this.rootView = rootView;
    this.btnAddImage = btnAddImage;
    this.btnAddText = btnAddText;
    this.btnAddWatermark = btnAddWatermark;
    this.tvI = tvI;
    this.tvT = tvT;
    this.tvW = tvW;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentV4ContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentV4ContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached and attaches manually below, so a parent passed with attachToParent
    // false only contributes layout params.
    View root = inflater.inflate(R.layout.fragment_v4_content, parent, false);
    // A true flag needs a non-null parent, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentV4ContentBinding bind(@NonNull View rootView) {
    int id;
    // Any null lookup breaks out of this block to the error path below, skipping the constructor.
    missingId: {
      id = R.id.btn_add_image;
      LinearLayout btnAddImage = ViewBindings.findChildViewById(rootView, id);
      if (btnAddImage == null) {
        break missingId;
      }

      id = R.id.btn_add_text;
      LinearLayout btnAddText = ViewBindings.findChildViewById(rootView, id);
      if (btnAddText == null) {
        break missingId;
      }

      id = R.id.btn_add_watermark;
      LinearLayout btnAddWatermark = ViewBindings.findChildViewById(rootView, id);
      if (btnAddWatermark == null) {
        break missingId;
      }

      id = R.id.tv_i;
      TextView tvI = ViewBindings.findChildViewById(rootView, id);
      if (tvI == null) {
        break missingId;
      }

      id = R.id.tv_t;
      TextView tvT = ViewBindings.findChildViewById(rootView, id);
      if (tvT == null) {
        break missingId;
      }

      id = R.id.tv_w;
      TextView tvW = ViewBindings.findChildViewById(rootView, id);
      if (tvW == null) {
        break missingId;
      }

      // The cast to LinearLayout throws ClassCastException if a root of another type was passed.
      return new FragmentV4ContentBinding((LinearLayout) rootView, btnAddImage, btnAddText,
          btnAddWatermark, tvI, tvT, tvW);
    }
    // If only tv_w is missing, the first five lookups succeed, id is left at R.id.tv_w, and the
    // message names tv_w.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
