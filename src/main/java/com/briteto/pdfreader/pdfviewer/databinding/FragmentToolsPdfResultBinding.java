/*
 * Exposes the views of the PDF result layout: a thumbnail, four text views, open and share
 * buttons, two tool rows holding eight square tool images, a content container, and a nested
 * rating binding. Static factories inflate R.layout.fragment_tools_pdf_result or bind to an
 * existing view, and the concrete subclass fills every field through the protected constructor.
 * rateLayout is the only field marked nullable, so callers must check it before use, while the
 * other fields can be read directly.
 */
package com.briteto.pdfreader.pdfviewer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.briteto.pdfreader.pdfviewer.R;
import com.briteto.pdfreader.pdfviewer.tools.common.SquareShapeableImageView;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.imageview.ShapeableImageView;

public abstract class FragmentToolsPdfResultBinding extends ViewDataBinding {
  @NonNull
  public final MaterialButton btnOpen;

  @NonNull
  public final MaterialButton btnShare;

  @NonNull
  public final ShapeableImageView ivThumb;

  @NonNull
  public final SquareShapeableImageView layoutAddPageNumber;

  @NonNull
  public final SquareShapeableImageView layoutAddWatermark;

  @NonNull
  public final LinearLayoutCompat layoutContent;

  @NonNull
  public final SquareShapeableImageView layoutExtractPage;

  @NonNull
  public final SquareShapeableImageView layoutManagePage;

  @NonNull
  public final SquareShapeableImageView layoutMergePdf;

  @NonNull
  public final SquareShapeableImageView layoutPrintPdf;

  @NonNull
  public final SquareShapeableImageView layoutSignPdf;

  @NonNull
  public final SquareShapeableImageView layoutSplitPdf;

  @NonNull
  public final LinearLayoutCompat layoutTools1;

  @NonNull
  public final LinearLayoutCompat layoutTools2;

  /**
   * Nested binding for the rating block; it is null when the inflated tree holds no view for it,
   * so check it before reaching into its views.
   */
  @Nullable
  public final LayoutRateRoboBinding rateLayout;

  @NonNull
  public final AppCompatTextView tvDate;

  @NonNull
  public final AppCompatTextView tvEdit;

  @NonNull
  public final AppCompatTextView tvName;

  @NonNull
  public final AppCompatTextView tvSize;

  /**
   * Eighteen views and the rating binding arrive by position after the superclass arguments, in
   * the same order as the field declarations; swapping two arguments of the same type would
   * compile but bind the wrong view.
   */
  protected FragmentToolsPdfResultBinding(Object _bindingComponent, View _root,
      int _localFieldCount, MaterialButton btnOpen, MaterialButton btnShare,
      ShapeableImageView ivThumb, SquareShapeableImageView layoutAddPageNumber,
      SquareShapeableImageView layoutAddWatermark, LinearLayoutCompat layoutContent,
      SquareShapeableImageView layoutExtractPage, SquareShapeableImageView layoutManagePage,
      SquareShapeableImageView layoutMergePdf, SquareShapeableImageView layoutPrintPdf,
      SquareShapeableImageView layoutSignPdf, SquareShapeableImageView layoutSplitPdf,
      LinearLayoutCompat layoutTools1, LinearLayoutCompat layoutTools2,
      LayoutRateRoboBinding rateLayout, AppCompatTextView tvDate, AppCompatTextView tvEdit,
      AppCompatTextView tvName, AppCompatTextView tvSize) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnOpen = btnOpen;
    this.btnShare = btnShare;
    this.ivThumb = ivThumb;
    this.layoutAddPageNumber = layoutAddPageNumber;
    this.layoutAddWatermark = layoutAddWatermark;
    this.layoutContent = layoutContent;
    this.layoutExtractPage = layoutExtractPage;
    this.layoutManagePage = layoutManagePage;
    this.layoutMergePdf = layoutMergePdf;
    this.layoutPrintPdf = layoutPrintPdf;
    this.layoutSignPdf = layoutSignPdf;
    this.layoutSplitPdf = layoutSplitPdf;
    this.layoutTools1 = layoutTools1;
    this.layoutTools2 = layoutTools2;
    this.rateLayout = rateLayout;
    this.tvDate = tvDate;
    this.tvEdit = tvEdit;
    this.tvName = tvName;
    this.tvSize = tvSize;
  }

  /**
   * Default-component form; the inflated view is added to root only when attachToRoot is true.
   */
  @NonNull
  public static FragmentToolsPdfResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Every inflate path ends here or in the parentless variant, and both name
   * R.layout.fragment_tools_pdf_result, so the matching subclass is created.
   */
  @NonNull
  @Deprecated
  public static FragmentToolsPdfResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentToolsPdfResultBinding>inflateInternal(inflater, R.layout.fragment_tools_pdf_result, root, attachToRoot, component);
  }

  /**
   * No parent is given, so the root view carries no container layout parameters.
   */
  @NonNull
  public static FragmentToolsPdfResultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentToolsPdfResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentToolsPdfResultBinding>inflateInternal(inflater, R.layout.fragment_tools_pdf_result, null, false, component);
  }

  /**
   * Wraps a view that was already inflated from the PDF result layout, using the default
   * component.
   */
  public static FragmentToolsPdfResultBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The cast is needed because the inherited bind is typed as ViewDataBinding.
   */
  @Deprecated
  public static FragmentToolsPdfResultBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (FragmentToolsPdfResultBinding)bind(component, view, R.layout.fragment_tools_pdf_result);
  }
}
