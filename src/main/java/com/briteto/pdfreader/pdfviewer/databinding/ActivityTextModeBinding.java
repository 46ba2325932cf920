/*
 * Holds direct references to the views of the activity_text_mode layout so callers can reach each
 * widget without repeated lookups. Callers either use one of the inflate overloads, which inflate
 * the layout and hand its root to bind, or call bind directly on a root that is already inflated.
 * bind looks up each required child by resource id in a fixed order and constructs the holder only
 * after every lookup has succeeded, so every public field is non-null on any instance. The first
 * id that cannot be found stops the search, and its resource name is reported in a
 * NullPointerException.
 */
package com.briteto.pdfreader.pdfviewer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.briteto.pdfreader.pdfviewer.R;
import com.google.android.material.appbar.AppBarLayout;
import com.dorritec.richtext.RichView;

/**
 * Implements ViewBinding so that code which only knows that interface can still reach the root
 * view through getRoot.
 */
public final class ActivityTextModeBinding implements ViewBinding {
  /**
   * Root of the inflated layout. It is kept private and exposed through getRoot, whose return type
   * is narrowed to ConstraintLayout so callers need no cast.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout btnBig;

  @NonNull
  public final LinearLayout btnSmall;

  /**
   * Declared with the RichView type, so the view found under this id must be a RichView or the
   * lookup in bind fails its cast.
   */
  @NonNull
  public final RichView buttonsLayout;

  @NonNull
  public final ImageButton cancelSearch;

  @NonNull
  public final CardView cvBottomTool;

  /**
   * Typed as a plain View, so a view of any class under this id satisfies the lookup.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final EditText edtSearch;

  @NonNull
  public final ImageView imgBackgroundColor;

  @NonNull
  public final ImageView imgBookmark;

  @NonNull
  public final ImageView imgCloseTool;

  @NonNull
  public final ImageView imgDarkMode;

  @NonNull
  public final ImageView imgDecrease;

  @NonNull
  public final ImageView imgIconBack;

  @NonNull
  public final ImageView imgIconBack2;

  @NonNull
  public final ImageView imgIncrease;

  @NonNull
  public final ImageView imgMenu;

  @NonNull
  public final ImageView imgNext;

  @NonNull
  public final ImageView imgPrevious;

  @NonNull
  public final ImageView imgPrint;

  @NonNull
  public final ImageView imgRotate;

  @NonNull
  public final ImageView imgSearch;

  @NonNull
  public final ImageView imgShare;

  @NonNull
  public final ImageView imgTextColor;

  @NonNull
  public final LinearLayout layoutTool;

  @NonNull
  public final LinearLayout lnlTool;

  @NonNull
  public final AppBarLayout mainAppbar;

  @NonNull
  public final LinearLayout nextButton;

  @NonNull
  public final TextView pageCounter;

  @NonNull
  public final NestedScrollView pageTextScrollView;

  @NonNull
  public final TextView pageTextView;

  @NonNull
  public final LinearLayout prevButton;

  @NonNull
  public final RelativeLayout textLayout;

  @NonNull
  public final LinearLayout toolBarSearch;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final LinearLayout toolbarMain;

  @NonNull
  public final TextView toolbarTitleEdit;

  @NonNull
  public final TextView tvDecrease;

  @NonNull
  public final TextView tvIncrease;

  @NonNull
  public final TextView tvNext;

  @NonNull
  public final TextView tvPrevious;

  /**
   * Private, so the only way to obtain an instance is through bind, which passes only views it has
   * already checked for null. Each argument maps one-to-one onto the field of the same name.
   */
  private ActivityTextModeBinding(@NonNull ConstraintLayout rootView, @NonNull LinearLayout btnBig,
      @NonNull LinearLayout btnSmall, @NonNull RichView buttonsLayout,
      @NonNull ImageButton cancelSearch, @NonNull CardView cvBottomTool, @NonNull View divider,
      @NonNull EditText edtSearch, @NonNull ImageView imgBackgroundColor,
      @NonNull ImageView imgBookmark, @NonNull ImageView imgCloseTool,
      @NonNull ImageView imgDarkMode, @NonNull ImageView imgDecrease, @NonNull ImageView imgIconBack,
      @NonNull ImageView imgIconBack2, @NonNull ImageView imgIncrease, @NonNull ImageView imgMenu,
      @NonNull ImageView imgNext, @NonNull ImageView imgPrevious, @NonNull ImageView imgPrint,
      @NonNull ImageView imgRotate, @NonNull ImageView imgSearch, @NonNull ImageView imgShare,
      @NonNull ImageView imgTextColor, @NonNull LinearLayout layoutTool,
      @NonNull LinearLayout lnlTool, @NonNull AppBarLayout mainAppbar,
      @NonNull LinearLayout nextButton, @NonNull TextView pageCounter,
      @NonNull NestedScrollView pageTextScrollView, @NonNull TextView pageTextView,
      @NonNull LinearLayout prevButton, @NonNull RelativeLayout textLayout,
      @NonNull LinearLayout toolBarSearch, @NonNull Toolbar toolbar,
      @NonNull LinearLayout toolbarMain, @NonNull TextView toolbarTitleEdit,
      @NonNull TextView tvDecrease, @NonNull TextView tvIncrease, @NonNull TextView tvNext,
      @NonNull TextView tvPrevious) {
    this.rootView = rootView;
    this.btnBig = btnBig;
    this.btnSmall = btnSmall;
    this.buttonsLayout = buttonsLayout;
    this.cancelSearch = cancelSearch;
    this.cvBottomTool = cvBottomTool;
    this.divider = divider;
    this.edtSearch = edtSearch;
    this.imgBackgroundColor = imgBackgroundColor;
    this.imgBookmark = imgBookmark;
    this.imgCloseTool = imgCloseTool;
    this.imgDarkMode = imgDarkMode;
    this.imgDecrease = imgDecrease;
    this.imgIconBack = imgIconBack;
    this.imgIconBack2 = imgIconBack2;
    this.imgIncrease = imgIncrease;
    this.imgMenu = imgMenu;
    this.imgNext = imgNext;
    this.imgPrevious = imgPrevious;
    this.imgPrint = imgPrint;
    this.imgRotate = imgRotate;
    this.imgSearch = imgSearch;
    this.imgShare = imgShare;
    this.imgTextColor = imgTextColor;
    this.layoutTool = layoutTool;
    this.lnlTool = lnlTool;
    this.mainAppbar = mainAppbar;
    this.nextButton = nextButton;
    this.pageCounter = pageCounter;
    this.pageTextScrollView = pageTextScrollView;
    this.pageTextView = pageTextView;
    this.prevButton = prevButton;
    this.textLayout = textLayout;
    this.toolBarSearch = toolBarSearch;
    this.toolbar = toolbar;
    this.toolbarMain = toolbarMain;
    this.toolbarTitleEdit = toolbarTitleEdit;
    this.tvDecrease = tvDecrease;
    this.tvIncrease = tvIncrease;
    this.tvNext = tvNext;
    this.tvPrevious = tvPrevious;
  }

  /**
   * Returns the exact view that was given to bind, unchanged for the lifetime of this instance.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root's layout_ attributes have no container to build layout params from.
   * The caller must attach the returned root itself.
   */
  @NonNull
  public static ActivityTextModeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false, because attaching goes through
   * parent.addView.
   */
  @NonNull
  public static ActivityTextModeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation is always told not to attach. When a parent is given, it only supplies layout
    // params built from the root's layout_ attributes. Attaching separately below means inflate
    // returns the layout's own root rather than the parent.
    View root = inflater.inflate(R.layout.activity_text_mode, parent, false);
    if (attachToParent) {
      // Adds the root as the last child of parent, carrying the layout params set during
      // inflation.
      parent.addView(root);
    }
    // bind then verifies that every required child exists before anything is returned.
    return bind(root);
  }

  /**
   * Accepts any view whose subtree contains all the required ids and whose own class is
   * ConstraintLayout. The root itself is not matched against any id.
   */
  @NonNull
  public static ActivityTextModeBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, so after a break it names exactly the view that was
    // missing.
    int id;
    // Labeled block: each failed lookup breaks out of it, skipping the constructor call and
    // falling through to the error path. Reaching the return inside means all lookups succeeded.
    missingId: {
      // Lookups run in the same order as the fields. When several views are missing, only the
      // first one in this order is reported.
      id = R.id.btnBig;
      // ViewBindings.findChildViewById searches the views beneath rootView and returns null when
      // none has this id. The result is cast to the declared local type, so a view of another
      // class under the id throws ClassCastException here instead of the missing-view error.
      LinearLayout btnBig = ViewBindings.findChildViewById(rootView, id);
      if (btnBig == null) {
        break missingId;
      }

      id = R.id.btnSmall;
      LinearLayout btnSmall = ViewBindings.findChildViewById(rootView, id);
      if (btnSmall == null) {
        break missingId;
      }

      id = R.id.buttonsLayout;
      // Any view under this id that is not a RichView fails the cast on this line.
      RichView buttonsLayout = ViewBindings.findChildViewById(rootView, id);
      if (buttonsLayout == null) {
        break missingId;
      }

      id = R.id.cancelSearch;
      ImageButton cancelSearch = ViewBindings.findChildViewById(rootView, id);
      if (cancelSearch == null) {
        break missingId;
      }

      // The id keeps the layout's underscore spelling, while the local variable and field use
      // camel case; both refer to the same view.
      id = R.id.cv_bottom_tool;
      CardView cvBottomTool = ViewBindings.findChildViewById(rootView, id);
      if (cvBottomTool == null) {
        break missingId;
      }

      id = R.id.divider;
      // Declared as View, so this lookup accepts whatever view class carries the id.
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.edtSearch;
      EditText edtSearch = ViewBindings.findChildViewById(rootView, id);
      if (edtSearch == null) {
        break missingId;
      }

      id = R.id.imgBackgroundColor;
      ImageView imgBackgroundColor = ViewBindings.findChildViewById(rootView, id);
      if (imgBackgroundColor == null) {
        break missingId;
      }

      id = R.id.img_bookmark;
      ImageView imgBookmark = ViewBindings.findChildViewById(rootView, id);
      if (imgBookmark == null) {
        break missingId;
      }

      id = R.id.img_close_tool;
      ImageView imgCloseTool = ViewBindings.findChildViewById(rootView, id);
      if (imgCloseTool == null) {
        break missingId;
      }

      id = R.id.img_dark_mode;
      ImageView imgDarkMode = ViewBindings.findChildViewById(rootView, id);
      if (imgDarkMode == null) {
        break missingId;
      }

      id = R.id.imgDecrease;
      ImageView imgDecrease = ViewBindings.findChildViewById(rootView, id);
      if (imgDecrease == null) {
        break missingId;
      }

      id = R.id.img_icon_back;
      ImageView imgIconBack = ViewBindings.findChildViewById(rootView, id);
      if (imgIconBack == null) {
        break missingId;
      }

      id = R.id.img_icon_back_2;
      ImageView imgIconBack2 = ViewBindings.findChildViewById(rootView, id);
      if (imgIconBack2 == null) {
        break missingId;
      }

      id = R.id.imgIncrease;
      ImageView imgIncrease = ViewBindings.findChildViewById(rootView, id);
      if (imgIncrease == null) {
        break missingId;
      }

      id = R.id.img_menu;
      ImageView imgMenu = ViewBindings.findChildViewById(rootView, id);
      if (imgMenu == null) {
        break missingId;
      }

      id = R.id.imgNext;
      ImageView imgNext = ViewBindings.findChildViewById(rootView, id);
      if (imgNext == null) {
        break missingId;
      }

      id = R.id.imgPrevious;
      ImageView imgPrevious = ViewBindings.findChildViewById(rootView, id);
      if (imgPrevious == null) {
        break missingId;
      }

      id = R.id.img_print;
      ImageView imgPrint = ViewBindings.findChildViewById(rootView, id);
      if (imgPrint == null) {
        break missingId;
      }

      id = R.id.img_rotate;
      ImageView imgRotate = ViewBindings.findChildViewById(rootView, id);
      if (imgRotate == null) {
        break missingId;
      }

      id = R.id.img_search;
      ImageView imgSearch = ViewBindings.findChildViewById(rootView, id);
      if (imgSearch == null) {
        break missingId;
      }

      id = R.id.img_share;
      ImageView imgShare = ViewBindings.findChildViewById(rootView, id);
      if (imgShare == null) {
        break missingId;
      }

      id = R.id.imgTextColor;
      ImageView imgTextColor = ViewBindings.findChildViewById(rootView, id);
      if (imgTextColor == null) {
        break missingId;
      }

      id = R.id.layoutTool;
      LinearLayout layoutTool = ViewBindings.findChildViewById(rootView, id);
      if (layoutTool == null) {
        break missingId;
      }

      id = R.id.lnl_tool;
      LinearLayout lnlTool = ViewBindings.findChildViewById(rootView, id);
      if (lnlTool == null) {
        break missingId;
      }

      id = R.id.main_appbar;
      AppBarLayout mainAppbar = ViewBindings.findChildViewById(rootView, id);
      if (mainAppbar == null) {
        break missingId;
      }

      id = R.id.nextButton;
      LinearLayout nextButton = ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      id = R.id.pageCounter;
      TextView pageCounter = ViewBindings.findChildViewById(rootView, id);
      if (pageCounter == null) {
        break missingId;
      }

      id = R.id.pageTextScrollView;
      NestedScrollView pageTextScrollView = ViewBindings.findChildViewById(rootView, id);
      if (pageTextScrollView == null) {
        break missingId;
      }

      id = R.id.pageTextView;
      TextView pageTextView = ViewBindings.findChildViewById(rootView, id);
      if (pageTextView == null) {
        break missingId;
      }

      id = R.id.prevButton;
      LinearLayout prevButton = ViewBindings.findChildViewById(rootView, id);
      if (prevButton == null) {
        break missingId;
      }

      id = R.id.textLayout;
      RelativeLayout textLayout = ViewBindings.findChildViewById(rootView, id);
      if (textLayout == null) {
        break missingId;
      }

      id = R.id.toolBarSearch;
      LinearLayout toolBarSearch = ViewBindings.findChildViewById(rootView, id);
      if (toolBarSearch == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolbarMain;
      LinearLayout toolbarMain = ViewBindings.findChildViewById(rootView, id);
      if (toolbarMain == null) {
        break missingId;
      }

      id = R.id.toolbar_title_edit;
      TextView toolbarTitleEdit = ViewBindings.findChildViewById(rootView, id);
      if (toolbarTitleEdit == null) {
        break missingId;
      }

      id = R.id.tvDecrease;
      TextView tvDecrease = ViewBindings.findChildViewById(rootView, id);
      if (tvDecrease == null) {
        break missingId;
      }

      id = R.id.tvIncrease;
      TextView tvIncrease = ViewBindings.findChildViewById(rootView, id);
      if (tvIncrease == null) {
        break missingId;
      }

      id = R.id.tvNext;
      TextView tvNext = ViewBindings.findChildViewById(rootView, id);
      if (tvNext == null) {
        break missingId;
      }

      id = R.id.tvPrevious;
      TextView tvPrevious = ViewBindings.findChildViewById(rootView, id);
      if (tvPrevious == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is not a ConstraintLayout. The
      // arguments follow the constructor's parameter order, which matches the lookup order above.
      return new ActivityTextModeBinding((ConstraintLayout) rootView, btnBig, btnSmall,
          buttonsLayout, cancelSearch, cvBottomTool, divider, edtSearch, imgBackgroundColor,
          imgBookmark, imgCloseTool, imgDarkMode, imgDecrease, imgIconBack, imgIconBack2,
          imgIncrease, imgMenu, imgNext, imgPrevious, imgPrint, imgRotate, imgSearch, imgShare,
          imgTextColor, layoutTool, lnlTool, mainAppbar, nextButton, pageCounter, pageTextScrollView,
          pageTextView, prevButton, textLayout, toolBarSearch, toolbar, toolbarMain,
          toolbarTitleEdit, tvDecrease, tvIncrease, tvNext, tvPrevious);
    }
    // Reached only through a break. getResourceName turns the failed id into its full
    // package:type/entry name for the message. The local name may reuse the label's name because
    // Java keeps labels and variables in separate namespaces.
    String missingId = rootView.getResources().getResourceName(id);
    // Nothing has been constructed at this point, so no partially filled instance escapes; the
    // caller gets only the exception naming the absent view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
