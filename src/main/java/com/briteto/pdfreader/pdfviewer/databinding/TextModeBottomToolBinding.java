/*
 * Binds the text_mode_bottom_tool layout, rooted in a LinearLayout, to fifteen typed child views:
 * image views, nested layouts, a divider view and text views. Callers either inflate the layout,
 * optionally attaching it to a parent, or pass an existing tree to bind. bind resolves every id
 * before the private constructor runs, so every public field holds a real view. If any lookup
 * fails, it throws a NullPointerException that carries the missing id's resource name.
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

public final class TextModeBottomToolBinding implements ViewBinding {
  /**
   * Private; getRoot returns it as a LinearLayout, matching the cast that bind applies to the root
   * it receives.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imgCopy;

  @NonNull
  public final ImageView imgLogo;

  @NonNull
  public final ImageView imgMail;

  @NonNull
  public final ImageView imgShare;

  /**
   * Declared as plain View, so the layout may use any view class for this id without breaking the
   * lookup.
   */
  @NonNull
  public final View line;

  @NonNull
  public final LinearLayout lnlGotoPage;

  @NonNull
  public final LinearLayout lnlHorizontalView;

  @NonNull
  public final LinearLayout lnlPageByPage;

  /**
   * This is the only RelativeLayout field; because the lookup result is assigned to that type,
   * changing the element to another group type in the layout makes bind throw ClassCastException.
   */
  @NonNull
  public final RelativeLayout rllDetail;

  @NonNull
  public final TextView textView2;

  @NonNull
  public final TextView tvDate;

  @NonNull
  public final TextView tvFileName;

  @NonNull
  public final TextView tvFileSize;

  @NonNull
  public final TextView tvHorizontal;

  @NonNull
  public final TextView tvPageByPage;

  /**
   * Reached only from bind, after every argument has been checked for null.
   */
  private TextModeBottomToolBinding(@NonNull LinearLayout rootView, @NonNull ImageView imgCopy,
      @NonNull ImageView imgLogo, @NonNull ImageView imgMail, @NonNull ImageView imgShare,
      @NonNull View line, @NonNull LinearLayout lnlGotoPage,
      @NonNull LinearLayout lnlHorizontalView, @NonNull LinearLayout lnlPageByPage,
      @NonNull RelativeLayout rllDetail, @NonNull TextView textView2, @NonNull TextView tvDate,
      @NonNull TextView tvFileName, @NonNull TextView tvFileSize, @NonNull TextView tvHorizontal,
      @NonNull TextView tvPageByPage) {
    this.rootView = rootView;
    this.imgCopy = imgCopy;
    this.imgLogo = imgLogo;
    this.imgMail = imgMail;
    this.imgShare = imgShare;
    this.line = line;
    this.lnlGotoPage = lnlGotoPage;
    this.lnlHorizontalView = lnlHorizontalView;
    this.lnlPageByPage = lnlPageByPage;
    this.rllDetail = rllDetail;
    this.textView2 = textView2;
    this.tvDate = tvDate;
    this.tvFileName = tvFileName;
    this.tvFileSize = tvFileSize;
    this.tvHorizontal = tvHorizontal;
    this.tvPageByPage = tvPageByPage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TextModeBottomToolBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's XML layout parameters are dropped, and nothing attaches the root;
    // the caller must add getRoot() to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TextModeBottomToolBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so it returns this layout's root; the parent
    // argument only supplies layout parameters.
    View root = inflater.inflate(R.layout.text_mode_bottom_tool, parent, false);
    // A true attachToParent with a null parent makes addView throw a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TextModeBottomToolBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; id then holds that view's id.
    int id;
    missingId: {
      // Layout ids are snake_case and fields are camelCase, for example img_copy to imgCopy and
      // lnl_goto_page to lnlGotoPage, so renaming an id in the layout changes which R.id constant
      // this lookup must use.
      id = R.id.img_copy;
      ImageView imgCopy = ViewBindings.findChildViewById(rootView, id);
      if (imgCopy == null) {
        break missingId;
      }

      id = R.id.img_logo;
      ImageView imgLogo = ViewBindings.findChildViewById(rootView, id);
      if (imgLogo == null) {
        break missingId;
      }

      id = R.id.img_mail;
      ImageView imgMail = ViewBindings.findChildViewById(rootView, id);
      if (imgMail == null) {
        break missingId;
      }

      id = R.id.img_share;
      ImageView imgShare = ViewBindings.findChildViewById(rootView, id);
      if (imgShare == null) {
        break missingId;
      }

      id = R.id.line;
      View line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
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

      id = R.id.lnl_page_by_page;
      LinearLayout lnlPageByPage = ViewBindings.findChildViewById(rootView, id);
      if (lnlPageByPage == null) {
        break missingId;
      }

      id = R.id.rll_detail;
      RelativeLayout rllDetail = ViewBindings.findChildViewById(rootView, id);
      if (rllDetail == null) {
        break missingId;
      }

      // Checks continue in declaration order; if img_mail and tv_date are both missing, only
      // img_mail is reported.
      id = R.id.textView2;
      TextView textView2 = ViewBindings.findChildViewById(rootView, id);
      if (textView2 == null) {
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

      id = R.id.tv_file_size;
      TextView tvFileSize = ViewBindings.findChildViewById(rootView, id);
      if (tvFileSize == null) {
        break missingId;
      }

      id = R.id.tv_horizontal;
      TextView tvHorizontal = ViewBindings.findChildViewById(rootView, id);
      if (tvHorizontal == null) {
        break missingId;
      }

      id = R.id.tv_page_by_page;
      TextView tvPageByPage = ViewBindings.findChildViewById(rootView, id);
      if (tvPageByPage == null) {
        break missingId;
      }

      // rootView must be the layout's LinearLayout root; a different root type makes this cast
      // throw ClassCastException.
      return new TextModeBottomToolBinding((LinearLayout) rootView, imgCopy, imgLogo, imgMail,
          imgShare, line, lnlGotoPage, lnlHorizontalView, lnlPageByPage, rllDetail, textView2,
          tvDate, tvFileName, tvFileSize, tvHorizontal, tvPageByPage);
    }
    // Runs only after a break; the full resource name, with package and id type, makes the missing
    // view identifiable in the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
