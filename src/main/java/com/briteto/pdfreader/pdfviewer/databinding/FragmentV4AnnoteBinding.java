/*
 * Binds the fragment_v4_annote layout, whose RelativeLayout root must contain a view with id
 * annotate_toolbar of type AnnotateToolbar, and exposes that view as a field. inflate hands the
 * inflated root to bind, which throws if the toolbar is absent.
 */
package com.briteto.pdfreader.pdfviewer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.briteto.pdfreader.pdfviewer.R;
import com.briteto.pdfreader.pdfviewer.v4.widgets.AnnotateToolbar;

public final class FragmentV4AnnoteBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AnnotateToolbar annotateToolbar;

  private FragmentV4AnnoteBinding(@NonNull RelativeLayout rootView,
      @NonNull AnnotateToolbar annotateToolbar) {
    this.rootView = rootView;
    this.annotateToolbar = annotateToolbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentV4AnnoteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentV4AnnoteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_v4_annote, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentV4AnnoteBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.annotate_toolbar;
      // The result is assigned to AnnotateToolbar, so a view of another class under that id fails
      // with ClassCastException rather than with the missing-view error.
      AnnotateToolbar annotateToolbar = ViewBindings.findChildViewById(rootView, id);
      if (annotateToolbar == null) {
        break missingId;
      }

      return new FragmentV4AnnoteBinding((RelativeLayout) rootView, annotateToolbar);
    }
    // Reached only when the toolbar lookup returned null, so the message names annotate_toolbar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
