/*
 * Holds references to the views of the activity_v4_onboard layout using view binding, which needs
 * no binding component and tracks no observable state. inflate creates the tree and passes its
 * root to bind. bind finds each required child by id and builds the binding, or throws
 * NullPointerException naming the first absent id. The root ConstraintLayout is returned by
 * getRoot and also exposed as main.
 */
package com.briteto.pdfreader.pdfviewer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.briteto.pdfreader.pdfviewer.R;
import com.tbuonomo.viewpagerdotsindicator.DotsIndicator;

public final class ActivityV4OnboardBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton btnNext;

  @NonNull
  public final TextView descript;

  @NonNull
  public final DotsIndicator dotIndicator;

  @NonNull
  public final Guideline gl1;

  @NonNull
  public final Guideline gl2;

  @NonNull
  public final Guideline gl3;

  @NonNull
  public final ConstraintLayout main;

  @NonNull
  public final TextView title;

  @NonNull
  public final ViewPager viewPager;

  /**
   * Private, so an instance exists only after every lookup in bind has succeeded.
   */
  private ActivityV4OnboardBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton btnNext, @NonNull TextView descript,
      @NonNull DotsIndicator dotIndicator, @NonNull Guideline gl1, @NonNull Guideline gl2,
      @NonNull Guideline gl3, @NonNull ConstraintLayout main, @NonNull TextView title,
      @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.btnNext = btnNext;
    this.descript = descript;
    this.dotIndicator = dotIndicator;
    this.gl1 = gl1;
    this.gl2 = gl2;
    this.gl3 = gl3;
    this.main = main;
    this.title = title;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityV4OnboardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityV4OnboardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached and adding by hand keeps root equal to the layout's own root view,
    // which bind needs. Inflating with attachToParent true would return the parent instead.
    View root = inflater.inflate(R.layout.activity_v4_onboard, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true, or this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityV4OnboardBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.btn_next;
      // findChildViewById searches below rootView, not rootView itself, and yields null when
      // nothing matches.
      AppCompatButton btnNext = ViewBindings.findChildViewById(rootView, id);
      if (btnNext == null) {
        break missingId;
      }

      id = R.id.descript;
      TextView descript = ViewBindings.findChildViewById(rootView, id);
      if (descript == null) {
        break missingId;
      }

      id = R.id.dot_indicator;
      DotsIndicator dotIndicator = ViewBindings.findChildViewById(rootView, id);
      if (dotIndicator == null) {
        break missingId;
      }

      id = R.id.gl_1;
      Guideline gl1 = ViewBindings.findChildViewById(rootView, id);
      if (gl1 == null) {
        break missingId;
      }

      id = R.id.gl_2;
      Guideline gl2 = ViewBindings.findChildViewById(rootView, id);
      if (gl2 == null) {
        break missingId;
      }

      id = R.id.gl_3;
      Guideline gl3 = ViewBindings.findChildViewById(rootView, id);
      if (gl3 == null) {
        break missingId;
      }

      // main is not looked up: it is rootView itself, so main and getRoot() are the same object.
      // The cast throws ClassCastException if the layout root is not a ConstraintLayout.
      ConstraintLayout main = (ConstraintLayout) rootView;

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      return new ActivityV4OnboardBinding((ConstraintLayout) rootView, btnNext, descript,
          dotIndicator, gl1, gl2, gl3, main, title, viewPager);
    }
    // Reached only through a break, with id still holding the failed lookup. For example, a layout
    // missing only view_pager reports view_pager here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
