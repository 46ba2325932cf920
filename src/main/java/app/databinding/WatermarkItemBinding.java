/*
 * Typed holder for a watermark list item with two image views; instances come from inflate methods
 * that delegate to ViewDataBinding.inflateInternal with the default DataBindingComponent.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.imageview.ShapeableImageView;

public abstract class WatermarkItemBinding extends ViewDataBinding { public final AppCompatImageView thumbnail; public final ShapeableImageView removeButton;
 /**
  * The one-argument inflate uses no parent and attachToRoot false. The constructor registers 0
  * local observable fields and stores ivLogoRemove in thumbnail and ivThumb in removeButton, so
  * each field holds the view passed in that parameter position.
  */
 public static WatermarkItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) { return ViewDataBinding.<WatermarkItemBinding>inflateInternal(inflater, com.briteto.pdfreader.pdfviewer.R.layout.item_tools_watermark, root, attachToRoot, DataBindingUtil.getDefaultComponent()); } public static WatermarkItemBinding inflate(@NonNull LayoutInflater inflater) { return ViewDataBinding.<WatermarkItemBinding>inflateInternal(inflater, com.briteto.pdfreader.pdfviewer.R.layout.item_tools_watermark, null, false, DataBindingUtil.getDefaultComponent()); } public WatermarkItemBinding(DataBindingComponent _bindingComponent, View _root, AppCompatImageView ivLogoRemove, ShapeableImageView ivThumb) { super(_bindingComponent, _root, 0); this.thumbnail = ivLogoRemove; this.removeButton = ivThumb; } }
