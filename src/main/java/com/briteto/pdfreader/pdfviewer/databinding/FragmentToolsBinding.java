/*
 * Exposes the seventeen square image views of the tools layout as final, non-null fields, and
 * offers static factories that either inflate that layout or attach to a view already inflated
 * from it. Each inflate overload ends in ViewDataBinding.inflateInternal with
 * R.layout.fragment_tools, and each bind overload ends in the inherited bind with the same layout
 * id. The data binding framework then creates the concrete subclass, which fills every field
 * through the protected constructor. The one- and three-argument forms fetch the default binding
 * component and forward to the component overloads, so both paths behave alike.
 */
package com.briteto.pdfreader.pdfviewer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.briteto.pdfreader.pdfviewer.R;
import com.briteto.pdfreader.pdfviewer.tools.common.SquareShapeableImageView;

/**
 * Fields are assigned once in the constructor and never reassigned, so a reference read from them
 * stays valid for as long as this binding is used.
 */
public abstract class FragmentToolsBinding extends ViewDataBinding {
  @NonNull
  public final SquareShapeableImageView layoutAddPageNumber;

  @NonNull
  public final SquareShapeableImageView layoutAddWatermark;

  @NonNull
  public final SquareShapeableImageView layoutCloud;

  @NonNull
  public final SquareShapeableImageView layoutDocxToPdf;

  @NonNull
  public final SquareShapeableImageView layoutExtractPage;

  @NonNull
  public final SquareShapeableImageView layoutImageToPdf;

  @NonNull
  public final SquareShapeableImageView layoutLockPdf;

  @NonNull
  public final SquareShapeableImageView layoutManagePage;

  @NonNull
  public final SquareShapeableImageView layoutMergePdf;

  @NonNull
  public final SquareShapeableImageView layoutPptToPdf;

  @NonNull
  public final SquareShapeableImageView layoutPrintPdf;

  @NonNull
  public final SquareShapeableImageView layoutSignPdf;

  @NonNull
  public final SquareShapeableImageView layoutSplitPdf;

  @NonNull
  public final SquareShapeableImageView layoutSummarizePdf;

  @NonNull
  public final SquareShapeableImageView layoutTranslatePdf;

  @NonNull
  public final SquareShapeableImageView layoutUnlockPdf;

  @NonNull
  public final SquareShapeableImageView layoutXlsxToPdf;

  /**
   * _localFieldCount sizes the superclass's table of observed fields; the view arguments are
   * assigned by position, so a subclass must pass them in exactly this order, and two views of the
   * same type swapped would compile but bind the wrong view.
   */
  protected FragmentToolsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      SquareShapeableImageView layoutAddPageNumber, SquareShapeableImageView layoutAddWatermark,
      SquareShapeableImageView layoutCloud, SquareShapeableImageView layoutDocxToPdf,
      SquareShapeableImageView layoutExtractPage, SquareShapeableImageView layoutImageToPdf,
      SquareShapeableImageView layoutLockPdf, SquareShapeableImageView layoutManagePage,
      SquareShapeableImageView layoutMergePdf, SquareShapeableImageView layoutPptToPdf,
      SquareShapeableImageView layoutPrintPdf, SquareShapeableImageView layoutSignPdf,
      SquareShapeableImageView layoutSplitPdf, SquareShapeableImageView layoutSummarizePdf,
      SquareShapeableImageView layoutTranslatePdf, SquareShapeableImageView layoutUnlockPdf,
      SquareShapeableImageView layoutXlsxToPdf) {
    super(_bindingComponent, _root, _localFieldCount);
    this.layoutAddPageNumber = layoutAddPageNumber;
    this.layoutAddWatermark = layoutAddWatermark;
    this.layoutCloud = layoutCloud;
    this.layoutDocxToPdf = layoutDocxToPdf;
    this.layoutExtractPage = layoutExtractPage;
    this.layoutImageToPdf = layoutImageToPdf;
    this.layoutLockPdf = layoutLockPdf;
    this.layoutManagePage = layoutManagePage;
    this.layoutMergePdf = layoutMergePdf;
    this.layoutPptToPdf = layoutPptToPdf;
    this.layoutPrintPdf = layoutPrintPdf;
    this.layoutSignPdf = layoutSignPdf;
    this.layoutSplitPdf = layoutSplitPdf;
    this.layoutSummarizePdf = layoutSummarizePdf;
    this.layoutTranslatePdf = layoutTranslatePdf;
    this.layoutUnlockPdf = layoutUnlockPdf;
    this.layoutXlsxToPdf = layoutXlsxToPdf;
  }

  /**
   * Uses the process-wide default component; with attachToRoot false, LayoutInflater uses root
   * only to build layout parameters and does not add the view to it.
   */
  @NonNull
  public static FragmentToolsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Component variant that the other inflate forms reach; a null component is accepted and passed
   * through unchanged.
   */
  @NonNull
  @Deprecated
  public static FragmentToolsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentToolsBinding>inflateInternal(inflater, R.layout.fragment_tools, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, so the root view gets no layout parameters from a container until a
   * caller adds it somewhere.
   */
  @NonNull
  public static FragmentToolsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentToolsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null root with attachToRoot false gives the same result as the one-argument form, but with
    // an explicit component.
    return ViewDataBinding.<FragmentToolsBinding>inflateInternal(inflater, R.layout.fragment_tools, null, false, component);
  }

  /**
   * For a view that was already inflated from fragment_tools; the layout id passed further down
   * decides how its tree is mapped into the fields.
   */
  public static FragmentToolsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentToolsBinding bind(@NonNull View view, @Nullable Object component) {
    // The inherited bind is typed as ViewDataBinding, hence the cast to this class.
    return (FragmentToolsBinding)bind(component, view, R.layout.fragment_tools);
  }
}
