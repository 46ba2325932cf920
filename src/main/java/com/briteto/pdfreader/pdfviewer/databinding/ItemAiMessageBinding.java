/*
 * Binds the item_ai_message layout: a LinearLayout root holding a date TextView plus a received
 * and a sent LinearLayout, each with its own TextView. Every instance holds both the received and
 * the sent views. inflate inflates the layout and then calls bind. bind resolves the five children
 * by id in a fixed order and throws NullPointerException naming the first missing one.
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

public final class ItemAiMessageBinding implements ViewBinding {
  /**
   * Private and returned by getRoot typed as LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView date;

  @NonNull
  public final LinearLayout receivedLayout;

  @NonNull
  public final TextView receivedTextView;

  @NonNull
  public final LinearLayout sentLayout;

  @NonNull
  public final TextView sentTextView;

  private ItemAiMessageBinding(@NonNull LinearLayout rootView, @NonNull TextView date,
      @NonNull LinearLayout receivedLayout, @NonNull TextView receivedTextView,
      @NonNull LinearLayout sentLayout, @NonNull TextView sentTextView) {
    this.rootView = rootView;
    this.date = date;
    this.receivedLayout = receivedLayout;
    this.receivedTextView = receivedTextView;
    this.sentLayout = sentLayout;
    this.sentTextView = sentTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAiMessageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAiMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attaching is done by hand below, so the view is
    // never added twice.
    View root = inflater.inflate(R.layout.item_ai_message, parent, false);
    // attachToParent true with a null parent throws at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAiMessageBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // A break from this block skips the constructor. For example, a missing sentLayout leaves id
    // equal to R.id.sentLayout, and sentTextView is never looked up.
    missingId: {
      id = R.id.date;
      TextView date = ViewBindings.findChildViewById(rootView, id);
      if (date == null) {
        break missingId;
      }

      id = R.id.receivedLayout;
      LinearLayout receivedLayout = ViewBindings.findChildViewById(rootView, id);
      if (receivedLayout == null) {
        break missingId;
      }

      id = R.id.receivedTextView;
      TextView receivedTextView = ViewBindings.findChildViewById(rootView, id);
      if (receivedTextView == null) {
        break missingId;
      }

      id = R.id.sentLayout;
      LinearLayout sentLayout = ViewBindings.findChildViewById(rootView, id);
      if (sentLayout == null) {
        break missingId;
      }

      id = R.id.sentTextView;
      TextView sentTextView = ViewBindings.findChildViewById(rootView, id);
      if (sentTextView == null) {
        break missingId;
      }

      // Throws ClassCastException unless the root is a LinearLayout.
      return new ItemAiMessageBinding((LinearLayout) rootView, date, receivedLayout,
          receivedTextView, sentLayout, sentTextView);
    }
    // getResourceName gives the readable resource name of the id that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
