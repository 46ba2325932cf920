/*
 * Binds the widget_button_provider_configure layout, rooted in a LinearLayout, to its button and
 * its editable text field. Callers inflate the layout or bind an existing tree, then read
 * addButton and appwidgetText directly. bind checks add_button before appwidget_text and throws a
 * NullPointerException naming the first id it cannot find.
 */
package com.briteto.pdfreader.pdfviewer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.briteto.pdfreader.pdfviewer.R;

public final class WidgetButtonProviderConfigureBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button addButton;

  @NonNull
  public final EditText appwidgetText;

  /**
   * Only bind calls this, once both views have been found, so neither field is ever null.
   */
  private WidgetButtonProviderConfigureBinding(@NonNull LinearLayout rootView,
      @NonNull Button addButton, @NonNull EditText appwidgetText) {
    this.rootView = rootView;
    this.addButton = addButton;
    this.appwidgetText = appwidgetText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetButtonProviderConfigureBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetButtonProviderConfigureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so it returns the LinearLayout root; a true attachToParent
    // needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.widget_button_provider_configure, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetButtonProviderConfigureBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; id then holds that view's id.
    int id;
    // If both views are missing, only add_button appears in the message, because it is checked
    // first.
    missingId: {
      id = R.id.add_button;
      Button addButton = ViewBindings.findChildViewById(rootView, id);
      if (addButton == null) {
        break missingId;
      }

      id = R.id.appwidget_text;
      EditText appwidgetText = ViewBindings.findChildViewById(rootView, id);
      if (appwidgetText == null) {
        break missingId;
      }

      // Throws ClassCastException if rootView is not this layout's LinearLayout root.
      return new WidgetButtonProviderConfigureBinding((LinearLayout) rootView, addButton,
          appwidgetText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
