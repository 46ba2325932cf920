/*
 * Turns the layout_widget_hourly resource into one object that holds its views by type. Both
 * inflate overloads end in bind, which finds six LinearLayout children under the root in a fixed
 * order. It then returns a binding with every field set, or throws an error that names the first
 * view it could not find. The root goes in the private rootLayout field, while the public rootView
 * field holds a separate child view.
 */
package com.briteto.pdfreader.pdfviewer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.briteto.pdfreader.pdfviewer.R;

public final class LayoutWidgetHourlyBinding implements ViewBinding {
  /**
   * This is the view passed to bind, cast to LinearLayout, and it is what getRoot returns.
   */
  @NonNull
  private final LinearLayout rootLayout;

  @NonNull
  public final LinearLayout btnDoc;

  @NonNull
  public final LinearLayout btnPDF;

  @NonNull
  public final LinearLayout btnPPT;

  @NonNull
  public final LinearLayout btnSearch;

  @NonNull
  public final LinearLayout btnXls;

  /**
   * Like the button fields, this is looked up among the root's descendants by R.id.rootView, so it
   * is never the same object as rootLayout.
   */
  @NonNull
  public final LinearLayout rootView;

  private LayoutWidgetHourlyBinding(@NonNull LinearLayout rootLayout, @NonNull LinearLayout btnDoc,
      @NonNull LinearLayout btnPDF, @NonNull LinearLayout btnPPT, @NonNull LinearLayout btnSearch,
      @NonNull LinearLayout btnXls, @NonNull LinearLayout rootView) {
    this.rootLayout = rootLayout;
    this.btnDoc = btnDoc;
    this.btnPDF = btnPDF;
    this.btnPPT = btnPPT;
    this.btnSearch = btnSearch;
    this.btnXls = btnXls;
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static LayoutWidgetHourlyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutWidgetHourlyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent with false gives the view the parent's layout params without
    // attaching it. Only the addView below attaches it, so attachToParent true needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.layout_widget_hourly, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutWidgetHourlyBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so a break leaves it holding the first ID that found nothing.
    // For example, if btnDoc is present and btnPDF is absent, id ends as R.id.btnPDF and the later
    // lookups never run.
    missingId: {
      id = R.id.btnDoc;
      LinearLayout btnDoc = ViewBindings.findChildViewById(rootView, id);
      if (btnDoc == null) {
        break missingId;
      }

      id = R.id.btnPDF;
      LinearLayout btnPDF = ViewBindings.findChildViewById(rootView, id);
      if (btnPDF == null) {
        break missingId;
      }

      id = R.id.btnPPT;
      LinearLayout btnPPT = ViewBindings.findChildViewById(rootView, id);
      if (btnPPT == null) {
        break missingId;
      }

      id = R.id.btnSearch;
      LinearLayout btnSearch = ViewBindings.findChildViewById(rootView, id);
      if (btnSearch == null) {
        break missingId;
      }

      id = R.id.btnXls;
      LinearLayout btnXls = ViewBindings.findChildViewById(rootView, id);
      if (btnXls == null) {
        break missingId;
      }

      id = R.id.rootView;
      LinearLayout rootView_ = ViewBindings.findChildViewById(rootView, id);
      if (rootView_ == null) {
        break missingId;
      }

      // This line is reached only when all six lookups succeeded. The cast throws
      // ClassCastException if the layout root is not a LinearLayout.
      return new LayoutWidgetHourlyBinding((LinearLayout) rootView, btnDoc, btnPDF, btnPPT,
          btnSearch, btnXls, rootView_);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
