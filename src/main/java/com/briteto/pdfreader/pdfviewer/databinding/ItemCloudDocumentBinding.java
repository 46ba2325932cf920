/*
 * Declares the data-binding class for the item_cloud_document layout, exposing a favorite
 * AppCompatImageButton, a menu AppCompatImageButton and the binding of the included common-file
 * item as commonFile. The class is abstract. Instances come from ViewDataBinding.inflateInternal
 * or ViewDataBinding.bind, which the static factories call with the layout id and a binding
 * component. Each overload without a component supplies DataBindingUtil.getDefaultComponent() and
 * forwards to the deprecated overload that takes one.
 */
package com.briteto.pdfreader.pdfviewer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.briteto.pdfreader.pdfviewer.R;

public abstract class ItemCloudDocumentBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageButton btnFavorite;

  @NonNull
  public final AppCompatImageButton btnMenu;

  /**
   * A nested binding rather than a view; the views of the included item are reached through its
   * own fields.
   */
  @NonNull
  public final LayoutCommonFileItemBinding commonFile;

  /**
   * The first three arguments go unchanged to ViewDataBinding; only the three child fields are
   * stored here.
   */
  protected ItemCloudDocumentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageButton btnFavorite, AppCompatImageButton btnMenu,
      LayoutCommonFileItemBinding commonFile) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnFavorite = btnFavorite;
    this.btnMenu = btnMenu;
    this.commonFile = commonFile;
  }

  @NonNull
  public static ItemCloudDocumentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemCloudDocumentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflation and binding both happen in the base class, keyed by R.layout.item_cloud_document;
    // the result is typed by the explicit type argument.
    return ViewDataBinding.<ItemCloudDocumentBinding>inflateInternal(inflater, R.layout.item_cloud_document, root, attachToRoot, component);
  }

  @NonNull
  public static ItemCloudDocumentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemCloudDocumentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Same as the four-argument form with no parent and no attach.
    return ViewDataBinding.<ItemCloudDocumentBinding>inflateInternal(inflater, R.layout.item_cloud_document, null, false, component);
  }

  public static ItemCloudDocumentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemCloudDocumentBinding bind(@NonNull View view, @Nullable Object component) {
    // The base bind is keyed by layout id, and its result is cast to this type.
    return (ItemCloudDocumentBinding)bind(component, view, R.layout.item_cloud_document);
  }
}
