package com.briteto.pdfreader.pdfviewer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.briteto.pdfreader.pdfviewer.R;

/** Typed view references for the dialog_progress layout (the template download dialog). */
public final class DialogProgressBinding implements ViewBinding {
  @NonNull
  private final View rootView;
  @NonNull
  public final TextView tvOpeningFile;
  @NonNull
  public final ProgressBar progressBar;
  @NonNull
  public final View cancel;

  private DialogProgressBinding(@NonNull View rootView, @NonNull TextView tvOpeningFile,
      @NonNull ProgressBar progressBar, @NonNull View cancel) {
    this.rootView = rootView;
    this.tvOpeningFile = tvOpeningFile;
    this.progressBar = progressBar;
    this.cancel = cancel;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogProgressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_progress, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogProgressBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.tv_opening_file;
      TextView tvOpeningFile = ViewBindings.findChildViewById(rootView, id);
      if (tvOpeningFile == null) {
        break missingId;
      }
      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }
      id = R.id.cancel;
      View cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }
      return new DialogProgressBinding(rootView, tvOpeningFile, progressBar, cancel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
