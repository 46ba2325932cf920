/*
 * Abstract data-binding class for layout_cloud_empty_document, exposing only its upload
 * MaterialButton. The non-deprecated inflate and bind overloads fill in DataBindingUtil's default
 * component and delegate to the deprecated ones. Those call ViewDataBinding.inflateInternal or
 * bind with the layout ID. The subclass instance they return sets btnUpload through the protected
 * constructor.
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
import com.google.android.material.button.MaterialButton;

public abstract class LayoutCloudEmptyDocumentBinding extends ViewDataBinding {
  @NonNull
  public final MaterialButton btnUpload;

  /**
   * Only subclasses can construct this. _localFieldCount goes unchanged to ViewDataBinding.
   */
  protected LayoutCloudEmptyDocumentBinding(Object _bindingComponent, View _root,
      int _localFieldCount, MaterialButton btnUpload) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnUpload = btnUpload;
  }

  @NonNull
  public static LayoutCloudEmptyDocumentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // attachToRoot controls whether the inflated view is added to root. If root is null, no parent
    // layout params are applied.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LayoutCloudEmptyDocumentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout ID passed here decides which layout is inflated and which binding class backs the
    // result.
    return ViewDataBinding.<LayoutCloudEmptyDocumentBinding>inflateInternal(inflater, R.layout.layout_cloud_empty_document, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutCloudEmptyDocumentBinding inflate(@NonNull LayoutInflater inflater) {
    // This parent-less form always returns a detached view that the caller must add itself.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LayoutCloudEmptyDocumentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // null and false mean the view is neither given layout params nor attached.
    return ViewDataBinding.<LayoutCloudEmptyDocumentBinding>inflateInternal(inflater, R.layout.layout_cloud_empty_document, null, false, component);
  }

  @NonNull
  public static LayoutCloudEmptyDocumentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LayoutCloudEmptyDocumentBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast assumes the view came from layout_cloud_empty_document.
    return (LayoutCloudEmptyDocumentBinding)bind(component, view, R.layout.layout_cloud_empty_document);
  }
}
