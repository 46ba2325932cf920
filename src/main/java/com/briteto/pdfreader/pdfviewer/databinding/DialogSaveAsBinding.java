/*
 * Binds the save-as dialog layout: a RelativeLayout root holding two buttons, a button row, a
 * file-name field and a title. Callers get an instance from an inflate method, which inflates the
 * layout and hands the root to bind. They can also call bind directly on a view already inflated
 * from that layout. bind looks up each required child by id in a fixed order and throws on the
 * first one that is absent. Otherwise it stores the found views in final fields, which stay fixed
 * for the life of the binding.
 */
package com.briteto.pdfreader.pdfviewer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.briteto.pdfreader.pdfviewer.R;

public final class DialogSaveAsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatButton btnCancel;

  @NonNull
  public final AppCompatButton btnSave;

  @NonNull
  public final LinearLayout buttonLayout;

  @NonNull
  public final EditText etNewFileName;

  @NonNull
  public final TextView tvTitle;

  private DialogSaveAsBinding(@NonNull RelativeLayout rootView, @NonNull AppCompatButton btnCancel,
      @NonNull AppCompatButton btnSave, @NonNull LinearLayout buttonLayout,
      @NonNull EditText etNewFileName, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnSave = btnSave;
    this.buttonLayout = buttonLayout;
    this.etNewFileName = etNewFileName;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSaveAsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is left
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSaveAsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes parent with attach set to false. The root still gets its layout params from the
    // parent, but inflate returns the root itself rather than the parent. Attaching is done by
    // hand below.
    View root = inflater.inflate(R.layout.dialog_save_as, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSaveAsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.btn_cancel;
      AppCompatButton btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_save;
      AppCompatButton btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      id = R.id.button_layout;
      LinearLayout buttonLayout = ViewBindings.findChildViewById(rootView, id);
      if (buttonLayout == null) {
        break missingId;
      }

      id = R.id.et_new_file_name;
      EditText etNewFileName = ViewBindings.findChildViewById(rootView, id);
      if (etNewFileName == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the given view is not a RelativeLayout, so bind
      // works only on a view whose root type matches this layout.
      return new DialogSaveAsBinding((RelativeLayout) rootView, btnCancel, btnSave, buttonLayout,
          etNewFileName, tvTitle);
    }
    // Turns the id into its resource name, e.g. com.briteto.pdfreader.pdfviewer:id/btn_save, so the
    // message names the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
