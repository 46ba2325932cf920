/*
 * A layout-change listener that performs one of several view updates, chosen by kind. Kind 0
 * records an anchor's screen x and visible window frame into a TooltipDrawable. Kind 1 refits a
 * navigation item's badge to the bounds of its icon. Kind 2 sizes and places a SearchView's
 * suggestion dropdown. The default branch asks a CropController to update its view size.
 */
package app.ui;

import android.content.res.Resources;
import android.graphics.Rect;
import android.view.View;
import android.widget.AutoCompleteTextView;

import androidx.appcompat.widget.SearchView;

import mu.bruno.lib.R;

import com.google.android.material.badge.BadgeDrawable;
import androidx.appcompat.widget.ViewUtils;
import app.crop.CropController;
import com.google.android.material.navigation.NavigationBarItemView;

public final class LayoutChangeListener implements View.OnLayoutChangeListener {
  public final Object target;
  public final int kind;

  public LayoutChangeListener(Object target, int kind) {
    this.kind = kind;
    this.target = target;
  }

  @Override
  public final void onLayoutChange(View v, int left, int top, int right, int bottom,
      int oldLeft, int oldTop, int oldRight, int oldBottom) {
    switch (this.kind) {
      case 0:
        TooltipDrawable tooltipDrawable = (TooltipDrawable) this.target;
        int[] locations = new int[2];
        v.getLocationOnScreen(locations);
        // offset and windowFrame are the inputs to TooltipDrawable.computeHorizontalOffset.
        tooltipDrawable.offset = locations[0];
        v.getWindowVisibleDisplayFrame(tooltipDrawable.windowFrame);
        break;
      case 1:
        NavigationBarItemView bannerHost = (NavigationBarItemView) this.target;
        View bannerView = bannerHost.findViewById(R.id.navigation_bar_item_icon_view);
        BadgeDrawable drawable = bannerHost.getBadge();
        // The badge is re-bounded and reattached only while the item's icon is visible and a
        // badge exists.
        if (bannerView.getVisibility() == View.VISIBLE &&
            drawable != null) {
          Rect rect = new Rect();
          bannerView.getDrawingRect(rect);
          drawable.setBounds(rect);
          drawable.updateBadgeCoordinates(bannerView, (android.widget.FrameLayout) null);
        }
        break;
      case 2:
        AutoCompleteTextView searchText = ((SearchView) this.target).findViewById(R.id.search_src_text);
        View dropDownAnchor = ((SearchView) this.target).findViewById(searchText.getDropDownAnchor());
        // Nothing changes while the anchor is 0 or 1 px wide.
        if (dropDownAnchor.getWidth() > 1) {
          Resources res = ((SearchView) this.target).getContext().getResources();
          int anchorPadding = ((SearchView) this.target).findViewById(R.id.search_plate).getPaddingLeft();
          Rect dropDownPadding = new Rect();
          boolean flagsEnabled = ViewUtils.isLayoutRtl((SearchView) this.target);
          boolean isLayoutRtl =
              ((SearchView) this.target).getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
          // When the search view is iconified by default, the dropdown is widened and shifted by
          // the item icon width plus the text's left padding.
          int offset = ((SearchView) this.target).isIconfiedByDefault() ?
              res.getDimensionPixelSize(R.dimen.abc_dropdownitem_icon_width) +
                      res.getDimensionPixelSize(R.dimen.abc_dropdownitem_text_padding_left) :
              0;

          searchText.getDropDownBackground().getPadding(dropDownPadding);
          // Example: dropdown padding of 8 on the left and right, search plate padding of 16,
          // offset 0 and anchor width 300. Left-to-right, the horizontal offset is 16 − 8 = 8 and
          // the width is 300 + 8 + 8 − 16 = 300. Right-to-left, the offset is just −8.
          searchText.setDropDownHorizontalOffset(isLayoutRtl ?
              -dropDownPadding.left :
              anchorPadding - (dropDownPadding.left + offset));
          searchText.setDropDownWidth(
              dropDownAnchor.getWidth() + dropDownPadding.left + dropDownPadding.right + offset -
                  anchorPadding);
        }
        break;
      case 3:
        throw null;
      default:
        ((CropController) this.target).updateViewSize();
        break;
    }
  }
}
