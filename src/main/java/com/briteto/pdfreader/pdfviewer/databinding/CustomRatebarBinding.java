/*
 * Gives typed access to the nine views of the custom_ratebar layout through the data-binding
 * library rather than plain view binding. The static inflate and bind methods hand the work to
 * ViewDataBinding with the default binding component. The library then returns the concrete
 * binding for this layout, which is cast to this abstract type. Fields are set once in the
 * constructor and stay fixed.
 */
package com.briteto.pdfreader.pdfviewer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.briteto.pdfreader.pdfviewer.R;

import me.zhanghai.android.materialratingbar.MaterialRatingBar;

/**
 * Abstract data-binding base for the custom_ratebar layout. CustomRatebarBindingImpl resolves
 * every field from the inflated view tree and passes them to the constructor.
 */
public abstract class CustomRatebarBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatButton btnFeedback;

  @NonNull
  public final ImageView ivCancelRate;

  @NonNull
  public final ImageView ivRate;

  @NonNull
  public final ImageView rateImage;

  @NonNull
  public final TextView rateMsgDes;

  @NonNull
  public final TextView rateMsgText;

  @NonNull
  public final TextView rateText;

  @NonNull
  public final MaterialRatingBar ratingBar;

  @NonNull
  public final TextView tvTitleRate;

  protected CustomRatebarBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatButton btnFeedback, ImageView ivCancelRate, ImageView ivRate, ImageView rateImage,
      TextView rateMsgDes, TextView rateMsgText, TextView rateText, MaterialRatingBar ratingBar,
      TextView tvTitleRate) {
    // The three leading arguments go straight to ViewDataBinding, which owns the root view, the
    // binding component and the local field count.
    super(_bindingComponent, _root, _localFieldCount);
    this.btnFeedback = btnFeedback;
    this.ivCancelRate = ivCancelRate;
    this.ivRate = ivRate;
    this.rateImage = rateImage;
    this.rateMsgDes = rateMsgDes;
    this.rateMsgText = rateMsgText;
    this.rateText = rateText;
    this.ratingBar = ratingBar;
    this.tvTitleRate = tvTitleRate;
  }

  @NonNull
  public static CustomRatebarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is forwarded unchanged, so any attaching is done inside the library rather
    // than by an addView call here.
    return ViewDataBinding.<CustomRatebarBinding>inflateInternal(inflater, R.layout.custom_ratebar,
        parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static CustomRatebarBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching, leaving the root's layout attributes unresolved
    // against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomRatebarBinding bind(@NonNull View view) {
    // The layout ID tells the library which binding to create for the given view; the result is
    // cast down to this type.
    return (CustomRatebarBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.custom_ratebar);
  }
}
