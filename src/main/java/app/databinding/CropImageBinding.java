/*
 * Typed holder for the crop-image tool layout, exposing its CropImageView and MaterialToolbar;
 * instances come from inflate methods that delegate to ViewDataBinding.inflateInternal with the
 * default DataBindingComponent.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.MaterialToolbar;
import com.isseiaoki.simplecropview.CropImageView;

public abstract class CropImageBinding extends ViewDataBinding { public final CropImageView cropImageView; public final MaterialToolbar toolbar;
 /**
  * Inflating without a parent passes null and attachToRoot false. The constructor registers 0
  * local observable fields with ViewDataBinding, so the crop view and toolbar are plain references
  * with no change listeners.
  */
 public static CropImageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) { return ViewDataBinding.<CropImageBinding>inflateInternal(inflater, com.briteto.pdfreader.pdfviewer.R.layout.fragment_tools_crop_image, root, attachToRoot, DataBindingUtil.getDefaultComponent()); } public static CropImageBinding inflate(@NonNull LayoutInflater inflater) { return ViewDataBinding.<CropImageBinding>inflateInternal(inflater, com.briteto.pdfreader.pdfviewer.R.layout.fragment_tools_crop_image, null, false, DataBindingUtil.getDefaultComponent()); } public CropImageBinding(DataBindingComponent _bindingComponent, View _root, CropImageView cropImageView, MaterialToolbar toolbar) { super(_bindingComponent, _root, 0); this.cropImageView = cropImageView; this.toolbar = toolbar; } }
