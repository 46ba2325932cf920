/*
 * Binds the v4_option_dialog layout, whose root must be a LinearLayout, to an object with one
 * final field per required descendant: LinearLayout rows, ImageViews, TextViews, a RelativeLayout
 * and three plain Views. Either inflate overload loads the layout and passes the root to bind.
 * bind looks up all 28 ids in field order and calls the private constructor only when every lookup
 * returns a view. The first id not found ends the search and is named in a NullPointerException,
 * so a caller never receives a binding with a null field.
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

public final class V4OptionDialogBinding implements ViewBinding {
  /**
   * Kept apart from bottomDialog, which comes from a child lookup and so is a descendant, not this
   * root.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout bottomDialog;

  /**
   * The three ImageView fields must be ImageViews in the layout; another view type under these ids
   * makes bind throw ClassCastException.
   */
  @NonNull
  public final ImageView imgBookmark;

  @NonNull
  public final ImageView imgConvert;

  @NonNull
  public final ImageView imgLogo;

  /**
   * The eleven lnl fields from here through lnlTextToSpeech must each be a LinearLayout, for the
   * same reason.
   */
  @NonNull
  public final LinearLayout lnlAutoScroll;

  @NonNull
  public final LinearLayout lnlBookmark;

  @NonNull
  public final LinearLayout lnlCompress;

  @NonNull
  public final LinearLayout lnlConvert;

  @NonNull
  public final LinearLayout lnlGotoPage;

  @NonNull
  public final LinearLayout lnlHorizontalView;

  @NonNull
  public final LinearLayout lnlPrint;

  @NonNull
  public final LinearLayout lnlSetPassword;

  @NonNull
  public final LinearLayout lnlShare;

  @NonNull
  public final LinearLayout lnlTextMode;

  @NonNull
  public final LinearLayout lnlTextToSpeech;

  @NonNull
  public final RelativeLayout rllDetail;

  /**
   * From here through tvTextToSpeech, the nine fields are TextViews and must be declared as
   * TextView or a subclass in the layout.
   */
  @NonNull
  public final TextView textView2;

  @NonNull
  public final TextView textViewOrientation;

  @NonNull
  public final TextView tvBookmark;

  @NonNull
  public final TextView tvConvert;

  @NonNull
  public final TextView tvDate;

  @NonNull
  public final TextView tvFileName;

  @NonNull
  public final TextView tvPageByPage;

  @NonNull
  public final TextView tvSetPassword;

  @NonNull
  public final TextView tvTextToSpeech;

  /**
   * view1 to view3 are typed only as View, so any kind of view carrying these ids passes bind.
   */
  @NonNull
  public final View view1;

  @NonNull
  public final View view2;

  @NonNull
  public final View view3;

  /**
   * Private; only bind calls it, passing the 28 checked views in the same order as the fields are
   * declared.
   */
  private V4OptionDialogBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout bottomDialog, @NonNull ImageView imgBookmark,
      @NonNull ImageView imgConvert, @NonNull ImageView imgLogo,
      @NonNull LinearLayout lnlAutoScroll, @NonNull LinearLayout lnlBookmark,
      @NonNull LinearLayout lnlCompress, @NonNull LinearLayout lnlConvert,
      @NonNull LinearLayout lnlGotoPage, @NonNull LinearLayout lnlHorizontalView,
      @NonNull LinearLayout lnlPrint, @NonNull LinearLayout lnlSetPassword,
      @NonNull LinearLayout lnlShare, @NonNull LinearLayout lnlTextMode,
      @NonNull LinearLayout lnlTextToSpeech, @NonNull RelativeLayout rllDetail,
      @NonNull TextView textView2, @NonNull TextView textViewOrientation,
      @NonNull TextView tvBookmark, @NonNull TextView tvConvert, @NonNull TextView tvDate,
      @NonNull TextView tvFileName, @NonNull TextView tvPageByPage, @NonNull TextView tvSetPassword,
      @NonNull TextView tvTextToSpeech, @NonNull View view1, @NonNull View view2,
      @NonNull View view3) {
    this.rootView = rootView;
    this.bottomDialog = bottomDialog;
    this.imgBookmark = imgBookmark;
    this.imgConvert = imgConvert;
    this.imgLogo = imgLogo;
    this.lnlAutoScroll = lnlAutoScroll;
    this.lnlBookmark = lnlBookmark;
    this.lnlCompress = lnlCompress;
    this.lnlConvert = lnlConvert;
    this.lnlGotoPage = lnlGotoPage;
    this.lnlHorizontalView = lnlHorizontalView;
    this.lnlPrint = lnlPrint;
    this.lnlSetPassword = lnlSetPassword;
    this.lnlShare = lnlShare;
    this.lnlTextMode = lnlTextMode;
    this.lnlTextToSpeech = lnlTextToSpeech;
    this.rllDetail = rllDetail;
    this.textView2 = textView2;
    this.textViewOrientation = textViewOrientation;
    this.tvBookmark = tvBookmark;
    this.tvConvert = tvConvert;
    this.tvDate = tvDate;
    this.tvFileName = tvFileName;
    this.tvPageByPage = tvPageByPage;
    this.tvSetPassword = tvSetPassword;
    this.tvTextToSpeech = tvTextToSpeech;
    this.view1 = view1;
    this.view2 = view2;
    this.view3 = view3;
  }

  /**
   * Returns the same LinearLayout that bind received, not a copy, so changes to it show in the
   * displayed layout.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for inflating with no parent and no attachment, so the root gets no layout params
   * from a container.
   */
  @NonNull
  public static V4OptionDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static V4OptionDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never told to attach, since attaching would make it return the parent
    // instead of this layout's root. When attachToParent is true, parent must be non-null for
    // addView.
    View root = inflater.inflate(R.layout.v4_option_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static V4OptionDialogBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // A null lookup breaks out of this block with id still holding the id that failed. Because
    // lookups follow field order, if both tv_date and view2 are missing, tv_date is reported, as
    // it is checked first.
    missingId: {
      // Assigning id before every lookup is what lets the code after the block name the failing
      // view.
      id = R.id.bottom_dialog;
      LinearLayout bottomDialog = ViewBindings.findChildViewById(rootView, id);
      if (bottomDialog == null) {
        break missingId;
      }

      id = R.id.img_bookmark;
      ImageView imgBookmark = ViewBindings.findChildViewById(rootView, id);
      if (imgBookmark == null) {
        break missingId;
      }

      id = R.id.img_convert;
      ImageView imgConvert = ViewBindings.findChildViewById(rootView, id);
      if (imgConvert == null) {
        break missingId;
      }

      id = R.id.img_logo;
      ImageView imgLogo = ViewBindings.findChildViewById(rootView, id);
      if (imgLogo == null) {
        break missingId;
      }

      id = R.id.lnl_auto_scroll;
      LinearLayout lnlAutoScroll = ViewBindings.findChildViewById(rootView, id);
      if (lnlAutoScroll == null) {
        break missingId;
      }

      id = R.id.lnl_bookmark;
      LinearLayout lnlBookmark = ViewBindings.findChildViewById(rootView, id);
      if (lnlBookmark == null) {
        break missingId;
      }

      id = R.id.lnl_compress;
      LinearLayout lnlCompress = ViewBindings.findChildViewById(rootView, id);
      if (lnlCompress == null) {
        break missingId;
      }

      id = R.id.lnl_convert;
      LinearLayout lnlConvert = ViewBindings.findChildViewById(rootView, id);
      if (lnlConvert == null) {
        break missingId;
      }

      id = R.id.lnl_goto_page;
      LinearLayout lnlGotoPage = ViewBindings.findChildViewById(rootView, id);
      if (lnlGotoPage == null) {
        break missingId;
      }

      id = R.id.lnl_horizontal_view;
      LinearLayout lnlHorizontalView = ViewBindings.findChildViewById(rootView, id);
      if (lnlHorizontalView == null) {
        break missingId;
      }

      id = R.id.lnl_print;
      LinearLayout lnlPrint = ViewBindings.findChildViewById(rootView, id);
      if (lnlPrint == null) {
        break missingId;
      }

      id = R.id.lnl_set_password;
      LinearLayout lnlSetPassword = ViewBindings.findChildViewById(rootView, id);
      if (lnlSetPassword == null) {
        break missingId;
      }

      id = R.id.lnl_share;
      LinearLayout lnlShare = ViewBindings.findChildViewById(rootView, id);
      if (lnlShare == null) {
        break missingId;
      }

      id = R.id.lnl_text_mode;
      LinearLayout lnlTextMode = ViewBindings.findChildViewById(rootView, id);
      if (lnlTextMode == null) {
        break missingId;
      }

      id = R.id.lnl_text_to_speech;
      LinearLayout lnlTextToSpeech = ViewBindings.findChildViewById(rootView, id);
      if (lnlTextToSpeech == null) {
        break missingId;
      }

      id = R.id.rll_detail;
      // The generic lookup casts to the declared type, so a non-RelativeLayout view with this id
      // throws ClassCastException instead of breaking out.
      RelativeLayout rllDetail = ViewBindings.findChildViewById(rootView, id);
      if (rllDetail == null) {
        break missingId;
      }

      id = R.id.textView2;
      TextView textView2 = ViewBindings.findChildViewById(rootView, id);
      if (textView2 == null) {
        break missingId;
      }

      id = R.id.text_view_orientation;
      TextView textViewOrientation = ViewBindings.findChildViewById(rootView, id);
      if (textViewOrientation == null) {
        break missingId;
      }

      id = R.id.tv_bookmark;
      TextView tvBookmark = ViewBindings.findChildViewById(rootView, id);
      if (tvBookmark == null) {
        break missingId;
      }

      id = R.id.tv_convert;
      TextView tvConvert = ViewBindings.findChildViewById(rootView, id);
      if (tvConvert == null) {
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

      id = R.id.tv_page_by_page;
      TextView tvPageByPage = ViewBindings.findChildViewById(rootView, id);
      if (tvPageByPage == null) {
        break missingId;
      }

      id = R.id.tvSetPassword;
      TextView tvSetPassword = ViewBindings.findChildViewById(rootView, id);
      if (tvSetPassword == null) {
        break missingId;
      }

      id = R.id.tv_text_to_speech;
      TextView tvTextToSpeech = ViewBindings.findChildViewById(rootView, id);
      if (tvTextToSpeech == null) {
        break missingId;
      }

      id = R.id.view1;
      View view1 = ViewBindings.findChildViewById(rootView, id);
      if (view1 == null) {
        break missingId;
      }

      id = R.id.view2;
      View view2 = ViewBindings.findChildViewById(rootView, id);
      if (view2 == null) {
        break missingId;
      }

      id = R.id.view3;
      View view3 = ViewBindings.findChildViewById(rootView, id);
      if (view3 == null) {
        break missingId;
      }

      // The root is cast only here, after all 28 lookups, so a root that is not a LinearLayout
      // throws ClassCastException only once every child was found.
      return new V4OptionDialogBinding((LinearLayout) rootView, bottomDialog, imgBookmark,
          imgConvert, imgLogo, lnlAutoScroll, lnlBookmark, lnlCompress, lnlConvert, lnlGotoPage,
          lnlHorizontalView, lnlPrint, lnlSetPassword, lnlShare, lnlTextMode, lnlTextToSpeech,
          rllDetail, textView2, textViewOrientation, tvBookmark, tvConvert, tvDate, tvFileName,
          tvPageByPage, tvSetPassword, tvTextToSpeech, view1, view2, view3);
    }
    // getResourceName returns the package:type/entry form, so a missing view3 gives a message
    // ending in id/view3; the method never returns null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
