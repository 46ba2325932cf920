/*
 * Declares the data-binding base for the document pick item: an included common file item binding
 * plus a select image. The constructor takes both objects from a subclass and passes the local
 * field count up to ViewDataBinding. Overloads without a component use DataBindingUtil's default
 * component. They funnel into ViewDataBinding helpers for the item_tools_document_pick layout.
 */
package com.briteto.pdfreader.pdfviewer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.briteto.pdfreader.pdfviewer.R;

public abstract class ItemToolsDocumentPickBinding extends ViewDataBinding {
  /**
   * Typed as LayoutCommonFileItemBinding, the same include type ItemCloudDocumentBindingImpl wires
   * up, so the file row views are reached through this nested binding rather than as direct
   * fields.
   */
  @NonNull
  public final LayoutCommonFileItemBinding fileItem;

  @NonNull
  public final AppCompatImageView ivSelect;

  protected ItemToolsDocumentPickBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LayoutCommonFileItemBinding fileItem, AppCompatImageView ivSelect) {
    super(_bindingComponent, _root, _localFieldCount);
    this.fileItem = fileItem;
    this.ivSelect = ivSelect;
  }

  @NonNull
  public static ItemToolsDocumentPickBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Fills in DataBindingUtil's default component and keeps the caller's parent and attach
    // choice.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemToolsDocumentPickBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemToolsDocumentPickBinding>inflateInternal(inflater, R.layout.item_tools_document_pick, root, attachToRoot, component);
  }

  @NonNull
  public static ItemToolsDocumentPickBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemToolsDocumentPickBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and false, so the new root is detached.
    return ViewDataBinding.<ItemToolsDocumentPickBinding>inflateInternal(inflater, R.layout.item_tools_document_pick, null, false, component);
  }

  public static ItemToolsDocumentPickBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemToolsDocumentPickBinding bind(@NonNull View view, @Nullable Object component) {
    // Resolves through ViewDataBinding for layout item_tools_document_pick and casts the result to
    // this type.
    return (ItemToolsDocumentPickBinding)bind(component, view, R.layout.item_tools_document_pick);
  }
}
