package com.briteto.pdfreader.pdfviewer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.briteto.pdfreader.pdfviewer.R;

/** Typed view references for the activity_preview_template layout (PreviewTemplateActivity). */
public final class ActivityPreviewTemplateBinding implements ViewBinding {
  @NonNull
  private final View rootView;
  @NonNull
  public final NestedScrollView scrollView;
  @NonNull
  public final RecyclerView rvTemplates;
  @NonNull
  public final ImageView ivDrawerMenu;
  @NonNull
  public final View btnUseThis;
  @NonNull
  public final ImageView ivPreview;
  @NonNull
  public final TextView tvPdfReader;

  private ActivityPreviewTemplateBinding(@NonNull View rootView, @NonNull NestedScrollView scrollView,
      @NonNull RecyclerView rvTemplates, @NonNull ImageView ivDrawerMenu, @NonNull View btnUseThis,
      @NonNull ImageView ivPreview, @NonNull TextView tvPdfReader) {
    this.rootView = rootView;
    this.scrollView = scrollView;
    this.rvTemplates = rvTemplates;
    this.ivDrawerMenu = ivDrawerMenu;
    this.btnUseThis = btnUseThis;
    this.ivPreview = ivPreview;
    this.tvPdfReader = tvPdfReader;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPreviewTemplateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPreviewTemplateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_preview_template, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPreviewTemplateBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.scrollView;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }
      id = R.id.rvTemplates;
      RecyclerView rvTemplates = ViewBindings.findChildViewById(rootView, id);
      if (rvTemplates == null) {
        break missingId;
      }
      id = R.id.ivDrawerMenu;
      ImageView ivDrawerMenu = ViewBindings.findChildViewById(rootView, id);
      if (ivDrawerMenu == null) {
        break missingId;
      }
      id = R.id.btn_use_this;
      View btnUseThis = ViewBindings.findChildViewById(rootView, id);
      if (btnUseThis == null) {
        break missingId;
      }
      id = R.id.ivPreview;
      ImageView ivPreview = ViewBindings.findChildViewById(rootView, id);
      if (ivPreview == null) {
        break missingId;
      }
      id = R.id.tvPdfReader;
      TextView tvPdfReader = ViewBindings.findChildViewById(rootView, id);
      if (tvPdfReader == null) {
        break missingId;
      }
      return new ActivityPreviewTemplateBinding(rootView, scrollView, rvTemplates, ivDrawerMenu,
          btnUseThis, ivPreview, tvPdfReader);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
