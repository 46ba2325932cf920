/*
 * Declares the binding for the dialog_limited_time_promotion layout: the get-ad-free button, day,
 * hour, minute and second text views, a price text and tvNoThank. The constructor stores each view
 * once; AdFreeOfferBinding is one subclass that finds them by id and passes them in, while the
 * inflate methods let the mapper build the concrete class.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.briteto.pdfreader.pdfviewer.R;
import com.google.android.material.button.MaterialButton;

public abstract class LimitedPromoDialogBinding extends ViewDataBinding {
  public final MaterialButton btnGetAdFree;

  public final AppCompatTextView tvDay;

  public final AppCompatTextView tvHour;

  public final AppCompatTextView tvMin;

  public final AppCompatTextView tvNoThank;

  public final AppCompatTextView tvPrice;

  public final AppCompatTextView tvSec;

  /**
   * Order is btnGetAdFree, then tvDay, tvHour, tvMin, tvNoThank, tvPrice, tvSec; all six text
   * views share a type, so a swap still compiles but binds the wrong view.
   */
  public LimitedPromoDialogBinding(DataBindingComponent bindingComponent, View root,
      MaterialButton btnGetAdFree, AppCompatTextView tvDay,
      AppCompatTextView tvHour, AppCompatTextView tvMin,
      AppCompatTextView tvNoThank, AppCompatTextView tvPrice,
      AppCompatTextView tvSec) {
    // Zero local fields: nothing here is observed for changes.
    super(bindingComponent, root, 0);
    this.btnGetAdFree = btnGetAdFree;
    this.tvDay = tvDay;
    this.tvHour = tvHour;
    this.tvMin = tvMin;
    this.tvNoThank = tvNoThank;
    this.tvPrice = tvPrice;
    this.tvSec = tvSec;
  }

  public static LimitedPromoDialogBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    // The mapper chooses the concrete binding from this layout id.
    return ViewDataBinding.<LimitedPromoDialogBinding>inflateInternal(inflater, R.layout.dialog_limited_time_promotion, root, attachToRoot, null);
  }

  public static LimitedPromoDialogBinding inflate(LayoutInflater inflater) {
    return ViewDataBinding.<LimitedPromoDialogBinding>inflateInternal(inflater, R.layout.dialog_limited_time_promotion, null, false, null);
  }
}
