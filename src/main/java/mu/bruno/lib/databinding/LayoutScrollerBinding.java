/*
 * Declares the typed handle for the layout_scroller layout. It exposes five views as final fields
 * (two FrameLayouts, two ImageViews and a TextView) and has no bindable variables. The constructor
 * only stores the views it is given, and the subclass locates them in the inflated tree. The short
 * inflate and bind overloads supply the default binding component before handing off to the data
 * binding library.
 */
package mu.bruno.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import mu.bruno.lib.R;

public abstract class LayoutScrollerBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivScrollerBg;

  @NonNull
  public final ImageView ivScrollerIndicator;

  @NonNull
  public final TextView tvBubble;

  @NonNull
  public final FrameLayout viewBubble;

  @NonNull
  public final FrameLayout viewScroller;

  /**
   * Takes the views in alphabetical field order, not tree order, so callers must match each
   * argument to its parameter.
   */
  public LayoutScrollerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivScrollerBg, ImageView ivScrollerIndicator, TextView tvBubble, FrameLayout viewBubble,
      FrameLayout viewScroller) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivScrollerBg = ivScrollerBg;
    this.ivScrollerIndicator = ivScrollerIndicator;
    this.tvBubble = tvBubble;
    this.viewBubble = viewBubble;
    this.viewScroller = viewScroller;
  }

  @NonNull
  public static LayoutScrollerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static LayoutScrollerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutScrollerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<LayoutScrollerBinding>inflateInternal(inflater, R.layout.layout_scroller, root, attachToRoot, component);
  }

  /**
   * Passes no parent and attachToRoot false, so the returned root gets no layout parameters from a
   * container.
   */
  @NonNull
  @Deprecated
  public static LayoutScrollerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<LayoutScrollerBinding>inflateInternal(inflater, R.layout.layout_scroller, null, false, component);
  }

  public static LayoutScrollerBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Looks up the binding for this layout id and casts it to this type.
   */
  @Deprecated
  public static LayoutScrollerBinding bind(@NonNull View view, @Nullable Object component) {
    return (LayoutScrollerBinding)bind(component, view, R.layout.layout_scroller);
  }
}
