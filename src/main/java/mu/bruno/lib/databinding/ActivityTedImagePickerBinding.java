/*
 * Binds the activity_ted_image_picker layout to typed view references and layout variables. The
 * constructor takes every view and nested include binding and keeps them in public final fields,
 * so callers reach views without lookups. Protected fields hold the layout's variables, which
 * cover the done button's look, the selected album and whether the album list is open. Getters
 * read these fields, but the setters are abstract, so storing and applying a value is left to a
 * subclass. Static inflate and bind factories build instances from the layout id. The public
 * non-deprecated overloads first call DataBindingUtil.getDefaultComponent and then pass a null
 * component to the deprecated overloads.
 */
package mu.bruno.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;

import mu.bruno.lib.R;
import mu.bruno.lib.imagepicker.builder.type.ButtonGravity;
import mu.bruno.lib.imagepicker.model.Album;

public abstract class ActivityTedImagePickerBinding extends ViewDataBinding {

  public final LinearLayout adViewContainer;

  public final AppBarLayout appbar;

  public final FrameLayout bannerAd;

  public final CheckBox checkboxSelectAll;

  public final DrawerLayout drawerLayout;

  /**
   * Binding for an included layout rather than a plain View, so its inner views are reached
   * through this object's own fields.
   */
  public final LayoutTedImagePickerContentBinding layoutContent;

  public final LayoutSelectedAlbumDropDownBinding layoutSelectedAlbumDropDown;

  public final RecyclerView rvAlbum;

  public final RecyclerView rvAlbumDropDown;

  public final Toolbar toolbar;

  public final TextView tvLoading;

  public final TextView tvSelectAll;

  public final ConstraintLayout viewBottom;

  public final View viewD;

  public final LayoutDoneButtonBinding viewDoneTop;

  public final LinearLayout viewSelectAll;

  public final LinearLayout viewSelectedAlbum;

  public final FrameLayout viewSelectedAlbumDropDown;

  /**
   * Boxed Integer so that "not set" can stay null, unlike the boolean variables, which default to
   * false.
   */
  protected Integer mButtonBackground;

  protected boolean mButtonDrawableOnly;

  protected ButtonGravity mButtonGravity;

  protected String mButtonText;

  protected Integer mButtonTextColor;

  protected String mImageCountFormat;

  /**
   * Read through getIsAlbumOpened; this class only stores the flag and does not open or close the
   * drawer or the drop-down itself.
   */
  protected boolean mIsAlbumOpened;

  protected Album mSelectedAlbum;

  protected boolean mShowButton;

  /**
   * _localFieldCount goes to ViewDataBinding, which uses it to size its tracking of observable
   * variables. The view arguments must come in this exact order, because each one is assigned to
   * the field of the same name.
   */
  public ActivityTedImagePickerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout adViewContainer, AppBarLayout appbar, FrameLayout bannerAd,
      CheckBox checkboxSelectAll, DrawerLayout drawerLayout,
      LayoutTedImagePickerContentBinding layoutContent,
      LayoutSelectedAlbumDropDownBinding layoutSelectedAlbumDropDown, RecyclerView rvAlbum,
      RecyclerView rvAlbumDropDown, Toolbar toolbar, TextView tvLoading, TextView tvSelectAll,
      ConstraintLayout viewBottom, View viewD, LayoutDoneButtonBinding viewDoneTop,
      LinearLayout viewSelectAll, LinearLayout viewSelectedAlbum,
      FrameLayout viewSelectedAlbumDropDown) {
    super(_bindingComponent, _root, _localFieldCount);
    this.adViewContainer = adViewContainer;
    this.appbar = appbar;
    this.bannerAd = bannerAd;
    this.checkboxSelectAll = checkboxSelectAll;
    this.drawerLayout = drawerLayout;
    this.layoutContent = layoutContent;
    this.layoutSelectedAlbumDropDown = layoutSelectedAlbumDropDown;
    this.rvAlbum = rvAlbum;
    this.rvAlbumDropDown = rvAlbumDropDown;
    this.toolbar = toolbar;
    this.tvLoading = tvLoading;
    this.tvSelectAll = tvSelectAll;
    this.viewBottom = viewBottom;
    this.viewD = viewD;
    this.viewDoneTop = viewDoneTop;
    this.viewSelectAll = viewSelectAll;
    this.viewSelectedAlbum = viewSelectedAlbum;
    this.viewSelectedAlbumDropDown = viewSelectedAlbumDropDown;
  }

  /**
   * Returns whatever value was last stored in the field, or null if nothing has been set yet. The
   * same holds for the other object-typed getters below.
   */
  public Integer getButtonBackground() {
    return mButtonBackground;
  }

  public abstract void setButtonBackground(Integer buttonBackground);

  public boolean getButtonDrawableOnly() {
    return mButtonDrawableOnly;
  }

  public abstract void setButtonDrawableOnly(boolean buttonDrawableOnly);

  public ButtonGravity getButtonGravity() {
    return mButtonGravity;
  }

  public abstract void setButtonGravity(ButtonGravity buttonGravity);

  public String getButtonText() {
    return mButtonText;
  }

  public abstract void setButtonText(String buttonText);

  public Integer getButtonTextColor() {
    return mButtonTextColor;
  }

  public abstract void setButtonTextColor(Integer buttonTextColor);

  public String getImageCountFormat() {
    return mImageCountFormat;
  }

  public abstract void setImageCountFormat(String imageCountFormat);

  public boolean getIsAlbumOpened() {
    return mIsAlbumOpened;
  }

  public abstract void setIsAlbumOpened(boolean isAlbumOpened);

  public Album getSelectedAlbum() {
    return mSelectedAlbum;
  }

  public abstract void setSelectedAlbum(Album selectedAlbum);

  public boolean getShowButton() {
    return mShowButton;
  }

  public abstract void setShowButton(boolean showButton);

  /**
   * Passing no parent means the inflated root is not attached and gets no parent layout
   * parameters.
   */
  public static ActivityTedImagePickerBinding inflate(LayoutInflater inflater) {
    // loads the data binding mapper before inflating
    DataBindingUtil.getDefaultComponent();
    return inflate(inflater, null);
  }

  @Deprecated
  public static ActivityTedImagePickerBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object component) {
    // The cast relies on the data binding mapper returning a subclass of this type for this layout
    // id. If it returns another type, a ClassCastException is thrown here.
    return ((ActivityTedImagePickerBinding)ViewDataBinding.inflateInternal(inflater, R.layout.activity_ted_image_picker, root, attachToRoot, component));
  }

  @Deprecated
  public static ActivityTedImagePickerBinding inflate(LayoutInflater inflater,
      Object component) {
    // Inflates with no parent and attachToRoot false, so the caller must add the returned root
    // view to a hierarchy.
    return ((ActivityTedImagePickerBinding)ViewDataBinding.inflateInternal(inflater, R.layout.activity_ted_image_picker, null, false, component));
  }

  public static ActivityTedImagePickerBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    // loads the data binding mapper before inflating
    DataBindingUtil.getDefaultComponent();
    // A null component makes the deprecated overload fall back to the default binding component.
    return inflate(inflater, root, attachToRoot, null);
  }

  @Deprecated
  public static ActivityTedImagePickerBinding bind(View root, Object component) {
    // Wraps a view tree that is already inflated from this layout instead of inflating a new one,
    // so root must come from activity_ted_image_picker.
    return ((ActivityTedImagePickerBinding)bind(component, root, R.layout.activity_ted_image_picker));
  }

  public static ActivityTedImagePickerBinding bind(View root) {
    // loads the data binding mapper before binding
    DataBindingUtil.getDefaultComponent();
    // Same null-component delegation as the inflate overloads, after the mapper has been loaded.
    return bind(root, null);
  }
}
