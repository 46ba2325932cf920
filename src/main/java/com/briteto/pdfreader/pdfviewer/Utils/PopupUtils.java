/*
 * Keeps at most one loading popup, held in a static field, and replaces or dismisses it on
 * request.
 */
package com.briteto.pdfreader.pdfviewer.Utils;

import android.content.Context;

import com.briteto.pdfreader.pdfviewer.R;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.impl.LoadingPopupView;

public class PopupUtils {

  private static BasePopupView sLoadingPopupView;

  private PopupUtils() {}

  public static void showLoading(Context context, LoadingPopupView.Style style) {
    showLoading(context, style, true);
  }

  /**
   * Any existing popup is dismissed first. The back key can close this one while the field still
   * points at it, which is why isLoadingShowing also checks isShow.
   */
  public static void showLoading(Context context, LoadingPopupView.Style style, boolean showShadow) {
    dismissLoading();
    sLoadingPopupView = new XPopup.Builder(context).dismissOnBackPressed(true).dismissOnTouchOutside(false).hasShadowBg(showShadow).asLoading(context.getString(R.string.mix_txt_loading), style).show();
  }

  public static void dismissLoading() {
    if (sLoadingPopupView != null) {
      sLoadingPopupView.dismiss();
      sLoadingPopupView = null;
    }
  }

  public static boolean isLoadingShowing() {
    return sLoadingPopupView != null && sLoadingPopupView.isShow();
  }
}
