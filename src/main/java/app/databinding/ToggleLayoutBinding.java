/*
 * Plain view binding for a layout whose root can be either a LinearLayout or a ConstraintLayout.
 * It stores the root, two groups, two views, an icon and two texts as given, and getRoot casts the
 * root according to variant.
 */
package app.databinding;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

public final class ToggleLayoutBinding implements androidx.viewbinding.ViewBinding {
  // 0: the root is a LinearLayout, otherwise a ConstraintLayout
  public final int variant;

  public final ViewGroup rootView;

  public final ViewGroup firstGroup;

  public final ViewGroup secondGroup;

  public final View firstView;

  public final ImageView imageIcon;

  public final TextView firstText;

  public final TextView secondText;

  public final View secondView;

  public ToggleLayoutBinding(ViewGroup rootView, ViewGroup firstGroup, ViewGroup secondGroup,
      View firstView, ImageView imageIcon, TextView firstText, TextView secondText,
      View secondView, int variant) {
    this.variant = variant;
    this.rootView = rootView;
    this.firstGroup = firstGroup;
    this.secondGroup = secondGroup;
    this.firstView = firstView;
    this.imageIcon = imageIcon;
    this.firstText = firstText;
    this.secondText = secondText;
    this.secondView = secondView;
  }

  @Override
  public final View getRoot() {
    // Any variant other than 0, such as 1 or -1, takes the ConstraintLayout branch. If rootView is
    // not of the chosen type, the cast throws a ClassCastException.
    switch (variant) {
      case 0:
        return (LinearLayout) rootView;
      default:
        return (ConstraintLayout) rootView;
    }
  }
}
