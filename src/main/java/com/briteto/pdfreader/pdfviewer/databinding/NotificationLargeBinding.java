/*
 * Wraps the notification_large layout in an object whose fields point at its button, large image
 * and two text views. inflate builds the view tree and hands the root to bind. bind looks each
 * view up by ID, then returns a binding with all four set or throws an error naming the missing
 * one.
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

public final class NotificationLargeBinding implements ViewBinding {
  /**
   * This holds the root as given to bind, cast to LinearLayout, and getRoot hands it back.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnOpenNotiExp;

  @NonNull
  public final ImageView largeImage;

  @NonNull
  public final TextView notificationContent;

  @NonNull
  public final TextView notificationTitle;

  private NotificationLargeBinding(@NonNull LinearLayout rootView, @NonNull Button btnOpenNotiExp,
      @NonNull ImageView largeImage, @NonNull TextView notificationContent,
      @NonNull TextView notificationTitle) {
    this.rootView = rootView;
    this.btnOpenNotiExp = btnOpenNotiExp;
    this.largeImage = largeImage;
    this.notificationContent = notificationContent;
    this.notificationTitle = notificationTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NotificationLargeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NotificationLargeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps the parent's layout params but leaves attaching to
    // the explicit addView. A true attachToParent therefore requires a non-null parent.
    View root = inflater.inflate(R.layout.notification_large, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NotificationLargeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Because id changes before each lookup, the break leaves the ID of the first view not
      // found. For example, if only notification_title is missing, the three earlier lookups
      // succeed and the message names notification_title.
      id = R.id.btn_open_noti_exp;
      Button btnOpenNotiExp = ViewBindings.findChildViewById(rootView, id);
      if (btnOpenNotiExp == null) {
        break missingId;
      }

      id = R.id.large_image;
      ImageView largeImage = ViewBindings.findChildViewById(rootView, id);
      if (largeImage == null) {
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

      // The root is cast rather than looked up, so a root that is not a LinearLayout fails with
      // ClassCastException, not with the missing-view error.
      return new NotificationLargeBinding((LinearLayout) rootView, btnOpenNotiExp, largeImage,
          notificationContent, notificationTitle);
    }
    // Resolving the ID to its resource name makes the failure message readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
