/*
 * Binds the notification_small layout to typed fields for its button, two text views and small
 * image. inflate creates the views and delegates to bind. bind checks for each child by ID and
 * returns a binding only when all four exist, so no public field is ever null after construction.
 */
package com.briteto.pdfreader.pdfviewer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.briteto.pdfreader.pdfviewer.R;

public final class NotificationSmallBinding implements ViewBinding {
  /**
   * This is the same view that bind received, cast to LinearLayout, and getRoot returns it.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnOpenNoti;

  @NonNull
  public final TextView notificationContent;

  @NonNull
  public final TextView notificationTitle;

  @NonNull
  public final ImageView smallImage;

  private NotificationSmallBinding(@NonNull LinearLayout rootView, @NonNull Button btnOpenNoti,
      @NonNull TextView notificationContent, @NonNull TextView notificationTitle,
      @NonNull ImageView smallImage) {
    this.rootView = rootView;
    this.btnOpenNoti = btnOpenNoti;
    this.notificationContent = notificationContent;
    this.notificationTitle = notificationTitle;
    this.smallImage = smallImage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NotificationSmallBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NotificationSmallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params here but attaching is left to addView, so callers passing
    // true must also pass a parent.
    View root = inflater.inflate(R.layout.notification_small, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NotificationSmallBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // This lookup order decides which ID is reported when several are absent. For example, if
      // both btn_open_noti and small_image are missing, id still holds btn_open_noti at the break
      // and the error names it.
      id = R.id.btn_open_noti;
      Button btnOpenNoti = ViewBindings.findChildViewById(rootView, id);
      if (btnOpenNoti == null) {
        break missingId;
      }

      id = R.id.notification_content;
      TextView notificationContent = ViewBindings.findChildViewById(rootView, id);
      if (notificationContent == null) {
        break missingId;
      }

      id = R.id.notification_title;
      TextView notificationTitle = ViewBindings.findChildViewById(rootView, id);
      if (notificationTitle == null) {
        break missingId;
      }

      id = R.id.small_image;
      ImageView smallImage = ViewBindings.findChildViewById(rootView, id);
      if (smallImage == null) {
        break missingId;
      }

      // This line runs only after all four lookups succeeded. A root of another type throws
      // ClassCastException at this cast.
      return new NotificationSmallBinding((LinearLayout) rootView, btnOpenNoti, notificationContent,
          notificationTitle, smallImage);
    }
    // The numeric id is converted to its resource name so the NullPointerException message
    // identifies the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
