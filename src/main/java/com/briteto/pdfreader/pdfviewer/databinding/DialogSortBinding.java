/*
 * Declares the typed view fields and the entry points for the sort dialog, built with the data
 * binding library rather than plain view binding. The class is abstract: the library's
 * inflateInternal and bind create the concrete binding for R.layout.dialog_sort, which fills the
 * fields through the protected constructor. Each non-deprecated overload forwards to its
 * deprecated twin with DataBindingUtil.getDefaultComponent(), so both routes end in the same
 * library call with the same layout id. The fields hold two radio groups, six radio buttons, two
 * buttons, a heading and two plain views.
 */
package com.briteto.pdfreader.pdfviewer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.briteto.pdfreader.pdfviewer.R;

public abstract class DialogSortBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatButton btnDone;

  @NonNull
  public final AppCompatButton btnSortCancel;

  @NonNull
  public final RadioGroup radioGroup1;

  @NonNull
  public final RadioGroup radioGroup2;

  @NonNull
  public final RadioButton rbAscending;

  @NonNull
  public final RadioButton rbDate;

  @NonNull
  public final RadioButton rbDescending;

  @NonNull
  public final RadioButton rbSize;

  @NonNull
  public final RadioButton rbTitle;

  @NonNull
  public final RadioButton rbType;

  @NonNull
  public final TextView tvSort;

  @NonNull
  public final View view1;

  @NonNull
  public final View viewSort;

  /**
   * _localFieldCount tells the base class how many observable fields the subclass tracks.
   * DialogSortBindingImpl passes 0.
   */
  protected DialogSortBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatButton btnDone, AppCompatButton btnSortCancel, RadioGroup radioGroup1,
      RadioGroup radioGroup2, RadioButton rbAscending, RadioButton rbDate,
      RadioButton rbDescending, RadioButton rbSize, RadioButton rbTitle, RadioButton rbType,
      TextView tvSort, View view1, View viewSort) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnDone = btnDone;
    this.btnSortCancel = btnSortCancel;
    this.radioGroup1 = radioGroup1;
    this.radioGroup2 = radioGroup2;
    this.rbAscending = rbAscending;
    this.rbDate = rbDate;
    this.rbDescending = rbDescending;
    this.rbSize = rbSize;
    this.rbTitle = rbTitle;
    this.rbType = rbType;
    this.tvSort = tvSort;
    this.view1 = view1;
    this.viewSort = viewSort;
  }

  @NonNull
  public static DialogSortBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * 
   * @deprecated Use {@link #inflate(LayoutInflater, ViewGroup, boolean)} instead.
   */
  @Deprecated
  @NonNull
  public static DialogSortBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates dialog_sort and returns the binding created for it. It attaches the
    // view to root only when attachToRoot is true.
    return ViewDataBinding.<DialogSortBinding>inflateInternal(inflater, R.layout.dialog_sort, root, attachToRoot, component);
  }

  @NonNull
  public static DialogSortBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * 
   * @deprecated Use {@link #inflate(LayoutInflater)} instead.
   */
  @Deprecated
  @NonNull
  public static DialogSortBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates detached, with no parent, so the root has no container layout params.
    return ViewDataBinding.<DialogSortBinding>inflateInternal(inflater, R.layout.dialog_sort, null, false, component);
  }

  @NonNull
  public static DialogSortBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * 
   * @deprecated Use {@link #bind(View)} instead.
   */
  @Deprecated
  @NonNull
  public static DialogSortBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds a view already inflated from dialog_sort. The layout id lets the library check the
    // view and pick the matching binding, and the cast assumes that binding is a
    // DialogSortBinding.
    return (DialogSortBinding)bind(component, view, R.layout.dialog_sort);
  }
}
