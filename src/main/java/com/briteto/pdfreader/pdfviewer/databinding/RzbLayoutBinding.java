/*
 * Binds a layout whose RelativeLayout root holds a frame and two image views, rzbFrame, rzbRemove
 * and rzbResize. inflate builds the tree and bind finds all three by id, throwing on the first
 * missing one, so a returned binding always has all three fields set. Callers use the fields and
 * getRoot; the binding keeps only references and attaches no listeners.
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

public final class RzbLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout rzbFrame;

  @NonNull
  public final ImageView rzbRemove;

  @NonNull
  public final ImageView rzbResize;

  /**
   * The two ImageView parameters share a type, so swapping rzbRemove and rzbResize would compile
   * but misbind; this order must match the call in bind.
   */
  private RzbLayoutBinding(@NonNull RelativeLayout rootView, @NonNull FrameLayout rzbFrame,
      @NonNull ImageView rzbRemove, @NonNull ImageView rzbResize) {
    this.rootView = rootView;
    this.rzbFrame = rzbFrame;
    this.rzbRemove = rzbRemove;
    this.rzbResize = rzbResize;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * This gives no parent, so XML layout attributes on the root do not become layout params until
   * the caller adds the view.
   */
  @NonNull
  public static RzbLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RzbLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated unattached and added by hand only when asked. This keeps the parent's
    // layout params, and a null parent with attachToParent true throws at addView.
    View root = inflater.inflate(R.layout.rzb_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RzbLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each lookup writes its id before searching, so breaking out leaves id naming the view that
    // was not found. The search covers descendants of rootView, not rootView itself.
    missingId: {
      id = R.id.rzb_frame;
      FrameLayout rzbFrame = ViewBindings.findChildViewById(rootView, id);
      if (rzbFrame == null) {
        break missingId;
      }

      id = R.id.rzb_remove;
      ImageView rzbRemove = ViewBindings.findChildViewById(rootView, id);
      if (rzbRemove == null) {
        break missingId;
      }

      id = R.id.rzb_resize;
      ImageView rzbResize = ViewBindings.findChildViewById(rootView, id);
      if (rzbResize == null) {
        break missingId;
      }

      // The cast requires the root to be a RelativeLayout; a view of another type throws
      // ClassCastException here.
      return new RzbLayoutBinding((RelativeLayout) rootView, rzbFrame, rzbRemove, rzbResize);
    }
    // For example, if only rzb_resize is absent, the frame and remove lookups succeed, id is
    // R.id.rzb_resize, and the message ends with that resource's full name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
