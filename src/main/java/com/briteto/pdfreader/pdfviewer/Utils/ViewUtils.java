/*
 * Static view helpers: enabling with dimmed alpha, setting selection, briefly blocking clicks,
 * debouncing clicks and collecting descendants of a type.
 */
package com.briteto.pdfreader.pdfviewer.Utils;

import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.List;

public class ViewUtils {

  /**
   * setEnabled and update the alpha
   */
  public static void setEnabled(boolean isEnable, View... views) {
    if (views == null) {
      return;
    }
    for (View view : views) {
      // Disabled views are drawn at 0.38 alpha. A null element in the array throws.
      view.setAlpha(isEnable ? 1.0f : 0.38f);
      view.setEnabled(isEnable);
    }
  }

  /**
   * to update the selected status of views.
   */
  public static void setSelected(boolean isSelected, View... views) {
    if (views == null) {
      return;
    }
    for (View view : views) {
      view.setSelected(isSelected);
    }
  }

  /**
   * 禁用View的TapTimeout
   */
  public static void disableTapTimeout(View view) {
    disableTapTimeout(view, ViewConfiguration.getTapTimeout());
  }

  /**
   * 禁用View的TapTimeout
   */
  public static void disableTapTimeout(View view, long tapTimeout) {
    // A view that is already non-clickable is left alone, so a repeat call within the timeout does
    // not extend the block.
    if (!view.isClickable()) {
      return;
    }
    view.setClickable(false);
    view.postDelayed(() -> view.setClickable(true), tapTimeout);
  }

  /**
   * 普通单击事件
   */
  public static void singleClick(View view, View.OnClickListener l) {
    view.setOnClickListener(new SingleClickListener(l));
  }

  /**
   * 获取所有包含的指定控件
   *
   * @param vg 控件根节点
   * @param views 所有找到的控件
   * @param cls 寻找的类型
   */
  public static <V extends View> void getViewRecursive(ViewGroup vg, List<V> views, Class<V> cls) {
    for (int i = 0; i < vg.getChildCount(); i++) {
      View view = vg.getChildAt(i);
      // A match is added without searching its own children, even when it is itself a ViewGroup.
      if (cls.isAssignableFrom(view.getClass())) {
        views.add(cls.cast(view));
      }
      else if (view instanceof ViewGroup) {
        getViewRecursive((ViewGroup) view, views, cls);
      }
    }
  }

  private ViewUtils() {}

  private static class SingleClickListener implements View.OnClickListener {

    View.OnClickListener mOnClickListener;

    /**
     * Static, so the 300-ms window is shared by every listener: a tap on one view also ignores
     * taps on any other view inside that window.
     */
    private static long mLastClickTime = 0;

    public SingleClickListener(View.OnClickListener l) {
      mOnClickListener = l;
    }

    @Override
    public void onClick(final View v) {
      if (System.currentTimeMillis() - mLastClickTime < 300) {
        return;
      }
      mLastClickTime = System.currentTimeMillis();
      // Posting runs the wrapped listener after the current event dispatch, not inside it.
      v.post(() -> {
        if (mOnClickListener != null) {
          mOnClickListener.onClick(v);
        }
      });
    }
  }
}
