/*
 * Binds the vertical seek bar layout, a FrameLayout root holding a bar made of background,
 * progress and a CardView, a thumb with its own CardView and placeholder image, and min and max
 * placeholder images inside their own frames. inflate creates the tree, and bind then resolves the
 * ten child ids in a fixed order, stopping at the first one absent. The root view itself also
 * fills the container field.
 */
package com.briteto.pdfreader.pdfviewer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.briteto.pdfreader.pdfviewer.R;

/**
 * A view binding class for the layout <code>layout_verticalseekbar.xml</code>.
 */
public final class LayoutVerticalseekbarBinding implements ViewBinding {
  /**
   * After bind, this and container refer to the same FrameLayout object, so any change made
   * through one shows through the other.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * The <code>@+id/barBackground</code> {@link View} binding class field.
   */
  @NonNull
  public final View barBackground;

  /**
   * The <code>@+id/barCardView</code> {@link CardView} binding class field.
   */
  @NonNull
  public final CardView barCardView;

  /**
   * The <code>@+id/barProgress</code> {@link View} binding class field.
   */
  @NonNull
  public final View barProgress;

  /**
   * The <code>@+id/container</code> {@link FrameLayout} binding class field.
   */
  @NonNull
  public final FrameLayout container;

  /**
   * The <code>@+id/maxPlaceholder</code> {@link ImageView} binding class field.
   */
  @NonNull
  public final ImageView maxPlaceholder;

  /**
   * The <code>@+id/maxPlaceholderLayout</code> {@link FrameLayout} binding class field.
   */
  @NonNull
  public final FrameLayout maxPlaceholderLayout;

  /**
   * The <code>@+id/minPlaceholder</code> {@link ImageView} binding class field.
   */
  @NonNull
  public final ImageView minPlaceholder;

  /**
   * The <code>@+id/minPlaceholderLayout</code> {@link FrameLayout} binding class field.
   */
  @NonNull
  public final FrameLayout minPlaceholderLayout;

  /**
   * The <code>@+id/thumb</code> {@link FrameLayout} binding class field.
   */
  @NonNull
  public final FrameLayout thumb;

  /**
   * The <code>@+id/thumbCardView</code> {@link CardView} binding class field.
   */
  @NonNull
  public final CardView thumbCardView;

  /**
   * The <code>@+id/thumbPlaceholder</code> {@link ImageView} binding class field.
   */
  @NonNull
  public final ImageView thumbPlaceholder;

  /**
   * Parameters are positional, and many share a type: four FrameLayouts, three ImageViews, two
   * CardViews and two Views besides the root. Swapping two of the same type still compiles but
   * binds the wrong views, so the order must match the call in bind.
   */
  private LayoutVerticalseekbarBinding(@NonNull FrameLayout rootView, @NonNull View barBackground,
      @NonNull CardView barCardView, @NonNull View barProgress, @NonNull FrameLayout container,
      @NonNull ImageView maxPlaceholder, @NonNull FrameLayout maxPlaceholderLayout,
      @NonNull ImageView minPlaceholder, @NonNull FrameLayout minPlaceholderLayout,
      @NonNull FrameLayout thumb, @NonNull CardView thumbCardView,
      @NonNull ImageView thumbPlaceholder) {
    this.rootView = rootView;
    this.barBackground = barBackground;
    this.barCardView = barCardView;
    this.barProgress = barProgress;
    this.container = container;
    this.maxPlaceholder = maxPlaceholder;
    this.maxPlaceholderLayout = maxPlaceholderLayout;
    this.minPlaceholder = minPlaceholder;
    this.minPlaceholderLayout = minPlaceholderLayout;
    this.thumb = thumb;
    this.thumbCardView = thumbCardView;
    this.thumbPlaceholder = thumbPlaceholder;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root's layout attributes from XML are not turned into layout params until
   * the caller adds the view to a parent.
   */
  @NonNull
  public static LayoutVerticalseekbarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutVerticalseekbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false and calling addView below keeps the parent's layout params for the root while
    // leaving attachment to the flag. A true flag with a null parent throws at addView.
    View root = inflater.inflate(R.layout.layout_verticalseekbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutVerticalseekbarBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Lookups run in field order and each stores its id first. A break leaves id naming the first
    // missing view only, even when several are absent.
    missingId: {
      id = R.id.barBackground;
      // findChildViewById searches beneath rootView, not rootView itself, so each of these ten ids
      // must sit on a descendant of the root.
      View barBackground = ViewBindings.findChildViewById(rootView, id);
      if (barBackground == null) {
        break missingId;
      }

      id = R.id.barCardView;
      CardView barCardView = ViewBindings.findChildViewById(rootView, id);
      if (barCardView == null) {
        break missingId;
      }

      id = R.id.barProgress;
      View barProgress = ViewBindings.findChildViewById(rootView, id);
      if (barProgress == null) {
        break missingId;
      }

      // The root is cast and used directly rather than searched for, so no null check is needed;
      // rootView is already a parameter the caller supplies as non-null.
      FrameLayout container = (FrameLayout) rootView;

      id = R.id.maxPlaceholder;
      ImageView maxPlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (maxPlaceholder == null) {
        break missingId;
      }

      id = R.id.maxPlaceholderLayout;
      FrameLayout maxPlaceholderLayout = ViewBindings.findChildViewById(rootView, id);
      if (maxPlaceholderLayout == null) {
        break missingId;
      }

      id = R.id.minPlaceholder;
      ImageView minPlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (minPlaceholder == null) {
        break missingId;
      }

      id = R.id.minPlaceholderLayout;
      FrameLayout minPlaceholderLayout = ViewBindings.findChildViewById(rootView, id);
      if (minPlaceholderLayout == null) {
        break missingId;
      }

      id = R.id.thumb;
      FrameLayout thumb = ViewBindings.findChildViewById(rootView, id);
      if (thumb == null) {
        break missingId;
      }

      id = R.id.thumbCardView;
      CardView thumbCardView = ViewBindings.findChildViewById(rootView, id);
      if (thumbCardView == null) {
        break missingId;
      }

      id = R.id.thumbPlaceholder;
      ImageView thumbPlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (thumbPlaceholder == null) {
        break missingId;
      }

      return new LayoutVerticalseekbarBinding((FrameLayout) rootView, barBackground, barCardView,
          barProgress, container, maxPlaceholder, maxPlaceholderLayout, minPlaceholder,
          minPlaceholderLayout, thumb, thumbCardView, thumbPlaceholder);
    }
    // For example, if thumbCardView is absent, the seven lookups before it succeeded, id is
    // R.id.thumbCardView and the exception names that resource. The views already found are
    // discarded.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
