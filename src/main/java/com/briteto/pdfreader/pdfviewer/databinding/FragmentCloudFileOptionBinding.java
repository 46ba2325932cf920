/*
 * Wraps the cloud file option layout using plain view binding rather than data binding. The layout
 * is a LinearLayout, exposed as both the root and bottomDialog, that holds a detail row (logo,
 * file name, date), a divider view and delete, download and rename buttons. inflate always
 * inflates detached and adds the root to the parent only on request. It then calls bind, which
 * looks up each child by id and builds the binding from final fields. A required child that is
 * missing ends the lookup early and throws a NullPointerException naming that id.
 */
package com.briteto.pdfreader.pdfviewer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.briteto.pdfreader.pdfviewer.R;

public final class FragmentCloudFileOptionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout bottomDialog;

  @NonNull
  public final LinearLayout btnDelete;

  @NonNull
  public final LinearLayout btnDownload;

  @NonNull
  public final LinearLayout btnRename;

  @NonNull
  public final ImageView imgLogo;

  @NonNull
  public final RelativeLayout rllDetail;

  @NonNull
  public final TextView tvDate;

  @NonNull
  public final TextView tvFileName;

  @NonNull
  public final View view1;

  private FragmentCloudFileOptionBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout bottomDialog, @NonNull LinearLayout btnDelete,
      @NonNull LinearLayout btnDownload, @NonNull LinearLayout btnRename,
      @NonNull ImageView imgLogo, @NonNull RelativeLayout rllDetail, @NonNull TextView tvDate,
      @NonNull TextView tvFileName, @NonNull View view1) {
    this.rootView = rootView;
    this.bottomDialog = bottomDialog;
    this.btnDelete = btnDelete;
    this.btnDownload = btnDownload;
    this.btnRename = btnRename;
    this.imgLogo = imgLogo;
    this.rllDetail = rllDetail;
    this.tvDate = tvDate;
    this.tvFileName = tvFileName;
    this.view1 = view1;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCloudFileOptionBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflating with no parent and no attach, so the caller places getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCloudFileOptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false and adding the view afterwards keeps the result as the inflated
    // LinearLayout. If the inflater attached it, inflate would return the parent instead.
    View root = inflater.inflate(R.layout.fragment_cloud_file_option, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true fails here with a NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCloudFileOptionBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      // The root view doubles as bottomDialog, so rootView must be a LinearLayout or this cast
      // throws ClassCastException.
      LinearLayout bottomDialog = (LinearLayout) rootView;

      id = R.id.btn_delete;
      LinearLayout btnDelete = ViewBindings.findChildViewById(rootView, id);
      if (btnDelete == null) {
        break missingId;
      }

      id = R.id.btn_download;
      LinearLayout btnDownload = ViewBindings.findChildViewById(rootView, id);
      if (btnDownload == null) {
        break missingId;
      }

      id = R.id.btn_rename;
      LinearLayout btnRename = ViewBindings.findChildViewById(rootView, id);
      if (btnRename == null) {
        break missingId;
      }

      id = R.id.img_logo;
      ImageView imgLogo = ViewBindings.findChildViewById(rootView, id);
      if (imgLogo == null) {
        break missingId;
      }

      id = R.id.rll_detail;
      RelativeLayout rllDetail = ViewBindings.findChildViewById(rootView, id);
      if (rllDetail == null) {
        break missingId;
      }

      id = R.id.tv_date;
      TextView tvDate = ViewBindings.findChildViewById(rootView, id);
      if (tvDate == null) {
        break missingId;
      }

      id = R.id.tv_file_name;
      TextView tvFileName = ViewBindings.findChildViewById(rootView, id);
      if (tvFileName == null) {
        break missingId;
      }

      id = R.id.view1;
      View view1 = ViewBindings.findChildViewById(rootView, id);
      if (view1 == null) {
        break missingId;
      }

      // Reached only when all eight child lookups succeed, and this second cast of rootView
      // matches the first.
      return new FragmentCloudFileOptionBinding((LinearLayout) rootView, bottomDialog, btnDelete,
          btnDownload, btnRename, imgLogo, rllDetail, tvDate, tvFileName, view1);
    }
    // id still holds the last id tried. For example, if btn_rename is absent, the message carries
    // that resource's full name in the form package:id/btn_rename.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
