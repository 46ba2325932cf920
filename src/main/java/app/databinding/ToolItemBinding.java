/*
 * Plain ViewBinding holder for a tool list item: the constructor stores each given view in a
 * public field, and getRoot returns the RelativeLayout root. It does no lookups and registers no
 * listeners.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import ui.binding.MultiLayoutBinding;

public final class ToolItemBinding implements ViewBinding { public final RelativeLayout rootView; public final FrameLayout frameLayout; public final FrameLayout frameContainer; public final ImageView iconLeft; public final ImageView iconRight; public final MultiLayoutBinding buttons; public final CardView cardView; public final TextView titleView;
 /**
  * Parameters and fields differ in name: flAdContainer becomes frameLayout, flIcon becomes
  * frameContainer, layoutChangeLang becomes buttons and layoutNativeBanner becomes cardView.
  */
 public ToolItemBinding(RelativeLayout rootView, FrameLayout flAdContainer, FrameLayout flIcon, ImageView ivIconTool, ImageView ivIconToolRight, MultiLayoutBinding layoutChangeLang, CardView layoutNativeBanner, TextView tvTitle) { this.rootView = rootView; this.frameLayout = flAdContainer; this.frameContainer = flIcon; this.iconLeft = ivIconTool; this.iconRight = ivIconToolRight; this.buttons = layoutChangeLang; this.cardView = layoutNativeBanner; this.titleView = tvTitle; }  @Override public final View getRoot() { return rootView; }
}
