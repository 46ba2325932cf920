/*
 * Declares the typed handle for the layout_done_button layout. It exposes no view fields, only
 * four bindable values: a background and a text color as nullable Integers, a text String and a
 * buttonDrawableOnly flag. The setters are abstract and left to a subclass, while the getters
 * return the stored fields directly. Instances come from inflate or bind, which pass the fixed
 * layout id to the data binding library.
 */
package mu.bruno.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import mu.bruno.lib.R;

public abstract class LayoutDoneButtonBinding extends ViewDataBinding {
  /**
   * Being an Integer, this can be null, which is distinct from every int value including 0.
   */
  @Bindable
  protected Integer mBackground;

  /**
   * Holds false until a subclass setter stores a value.
   */
  @Bindable
  protected boolean mButtonDrawableOnly;

  @Bindable
  protected String mText;

  @Bindable
  protected Integer mTextColor;

  public LayoutDoneButtonBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setBackground(@Nullable Integer background);

  @Nullable
  public Integer getBackground() {
    return mBackground;
  }

  public abstract void setButtonDrawableOnly(boolean buttonDrawableOnly);

  public boolean getButtonDrawableOnly() {
    return mButtonDrawableOnly;
  }

  public abstract void setText(@Nullable String text);

  @Nullable
  public String getText() {
    return mText;
  }

  public abstract void setTextColor(@Nullable Integer textColor);

  @Nullable
  public Integer getTextColor() {
    return mTextColor;
  }

  @NonNull
  public static LayoutDoneButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static LayoutDoneButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The root argument only supplies layout parameters unless attachToRoot is true, in which case
   * the inflated view is added to it.
   */
  @NonNull
  @Deprecated
  public static LayoutDoneButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<LayoutDoneButtonBinding>inflateInternal(inflater, R.layout.layout_done_button, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static LayoutDoneButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<LayoutDoneButtonBinding>inflateInternal(inflater, R.layout.layout_done_button, null, false, component);
  }

  public static LayoutDoneButtonBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutDoneButtonBinding bind(@NonNull View view, @Nullable Object component) {
    return (LayoutDoneButtonBinding)bind(component, view, R.layout.layout_done_button);
  }
}
