/*
 * Shares one binding class among several small layouts, keeping a root plus two views under the
 * names first and second. Two factories bind an already inflated root and one inflates a
 * two-button dialog; each checks required ids in order and throws a NullPointerException naming
 * the first missing one. The variant each factory passes decides which cast getRoot applies, so a
 * factory's root type and its variant must agree.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.briteto.pdfreader.pdfviewer.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.willy.ratingbar.ScaleRatingBar;

import androidx.viewbinding.ViewBinding;

public final class MultiLayoutBinding implements ViewBinding {
  // Selects the layout this binding was built for, and with it the type of the root view.
  public final int variant;

  @NonNull
  public final ViewGroup root;

  @NonNull
  public final View first;

  @NonNull
  public final View second;

  public MultiLayoutBinding(@NonNull ViewGroup rootView, @NonNull View first,
                            @NonNull View second, int variant) {
    this.variant = variant;
    this.root = rootView;
    this.first = first;
    this.second = second;
  }

  /**
   * Fixes variant 3, which getRoot maps to RelativeLayout, matching the root type this constructor
   * demands.
   */
  public MultiLayoutBinding(@NonNull RelativeLayout rootView, @NonNull TextView textView,
                            @NonNull TextView first, @NonNull EditText second) {
    this.variant = 3;
    this.root = rootView;
    this.first = first;
    this.second = second;
  }

  @NonNull
  public static MultiLayoutBinding bindLoading(@NonNull View root) {
    int id;
    // As in the other factories, id is assigned before each lookup so the exception after the
    // block names whichever view came back null.
    missingId: {
      id = R.id.adView_container;
      LinearLayout adViewContainer = (LinearLayout) app.util.ImageUtils.findChildViewById(id, root);
      if (adViewContainer == null) {
        break missingId;
      }

      // The cast comes after the first lookup, so a root that is not a FrameLayout fails here with
      // ClassCastException only once adView_container has been found.
      FrameLayout rootLayout = (FrameLayout) root;
      id = R.id.tv_loading;
      TextView tvLoading = (TextView) app.util.ImageUtils.findChildViewById(id, root);
      if (tvLoading == null) {
        break missingId;
      }

      id = R.id.view_d;
      View viewD = app.util.ImageUtils.findChildViewById(id, root);
      if (viewD == null) {
        break missingId;
      }

      // The FrameLayout root is also stored as first and view_d as second; variant 2 makes getRoot
      // cast to FrameLayout, matching this root.
      return new MultiLayoutBinding(rootLayout, rootLayout, viewD, 2);
    }
    String missingId = root.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static MultiLayoutBinding bindRating(@NonNull View root) {
    int id;
    missingId: {
      id = R.id.rate_button;
      TextView rateButton = (TextView) app.util.ImageUtils.findChildViewById(id, root);
      if (rateButton == null) {
        break missingId;
      }

      id = R.id.ratingbar;
      ScaleRatingBar ratingBar = (ScaleRatingBar) app.util.ImageUtils.findChildViewById(id, root);
      if (ratingBar == null) {
        break missingId;
      }

      // Variant 6 has no case of its own and falls to getRoot's default, which casts to
      // LinearLayout just as this root is cast here; first is the rate button and second the
      // rating bar.
      return new MultiLayoutBinding((LinearLayout) root, rateButton, ratingBar, 6);
    }
    String missingId = root.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static MultiLayoutBinding inflateDeletePage(@NonNull LayoutInflater inflater) {
    View root = inflater.inflate(R.layout.dialog_pe_delete_page, null, false);
    int id;
    missingId: {
      id = R.id.btn_cancel;
      MaterialButton btnCancel = (MaterialButton) app.util.ImageUtils.findChildViewById(id, root);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_delete;
      MaterialButton btnDelete = (MaterialButton) app.util.ImageUtils.findChildViewById(id, root);
      if (btnDelete == null) {
        break missingId;
      }

      // Variant 0 pairs with the MaterialCardView cast in getRoot; first holds btn_cancel and
      // second btn_delete.
      return new MultiLayoutBinding((MaterialCardView) root, btnCancel, btnDelete, 0);
    }
    String missingId = root.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @Override
  @NonNull
  public View getRoot() {
    switch (variant) {
      case 0:
        return (MaterialCardView) root;
      case 1:
        return (FrameLayout) root;
      case 2:
        return (FrameLayout) root;
      case 3:
        return (RelativeLayout) root;
      case 4:
        return (ConstraintLayout) root;
      case 5:
        return (FrameLayout) root;
      default:
        return (LinearLayout) root;
    }
  }

}
