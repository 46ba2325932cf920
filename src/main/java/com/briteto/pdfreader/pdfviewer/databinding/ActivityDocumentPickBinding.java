/*
 * Binds the views of the activity_document_pick layout to typed final fields, so callers reach the
 * app bar, search card and edit text, the item list with its swipe-refresh wrapper, the bottom
 * frame, the banner container and the continue button without looking them up by id. The static
 * inflate methods build a new view tree from that layout, while bind wraps a tree that already
 * exists. The overloads without a component pass DataBindingUtil's default component and delegate
 * to the ones that take it.
 */
package com.briteto.pdfreader.pdfviewer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.briteto.pdfreader.pdfviewer.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

/**
 * Callers get instances from the static inflate and bind methods; the protected constructor only
 * stores views that have already been found.
 */
public abstract class ActivityDocumentPickBinding extends ViewDataBinding {
  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final FrameLayout bannerContainer;

  @NonNull
  public final MaterialButton btnContinue;

  @NonNull
  public final MaterialCardView cardSearch;

  @NonNull
  public final AppCompatEditText edtSearch;

  @NonNull
  public final FrameLayout frameBottom;

  @NonNull
  public final RecyclerView rcvItems;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final MaterialToolbar toolbar;

  /**
   * Stores each view reference exactly as given. Arguments are matched by position, so swapping
   * two views of the same type still compiles but wires the wrong view to a field.
   */
  protected ActivityDocumentPickBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppBarLayout appbar, FrameLayout bannerContainer, MaterialButton btnContinue,
      MaterialCardView cardSearch, AppCompatEditText edtSearch, FrameLayout frameBottom,
      RecyclerView rcvItems, SwipeRefreshLayout swipeRefreshLayout, MaterialToolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appbar = appbar;
    this.bannerContainer = bannerContainer;
    this.btnContinue = btnContinue;
    this.cardSearch = cardSearch;
    this.edtSearch = edtSearch;
    this.frameBottom = frameBottom;
    this.rcvItems = rcvItems;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.toolbar = toolbar;
  }

  @NonNull
  public static ActivityDocumentPickBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityDocumentPickBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates R.layout.activity_document_pick into root. When attachToRoot is
    // false, root only supplies layout parameters, and the caller must add the returned binding's
    // root view itself.
    return ViewDataBinding.<ActivityDocumentPickBinding>inflateInternal(inflater, R.layout.activity_document_pick, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityDocumentPickBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityDocumentPickBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null root, no parent layout parameters are applied to the inflated top view and
    // nothing is attached.
    return ViewDataBinding.<ActivityDocumentPickBinding>inflateInternal(inflater, R.layout.activity_document_pick, null, false, component);
  }

  public static ActivityDocumentPickBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityDocumentPickBinding bind(@NonNull View view, @Nullable Object component) {
    // Returns the binding for a view already inflated from activity_document_pick; the cast
    // assumes the result is this binding type.
    return (ActivityDocumentPickBinding)bind(component, view, R.layout.activity_document_pick);
  }
}
