/*
 * Declares typed references to the views of the activity_main_v3 layout: a drawer with a
 * navigation view, a tab layout and view pager, a swipe-refresh area, bottom navigation, the
 * permission panels with their grant buttons, and the banner frames. Two members, bannerAd and
 * homeToolbar, are bindings for nested layouts rather than plain views, and unlike the view fields
 * they are nullable. The static inflate methods create the view tree and bind wraps one that
 * already exists. The short overloads fill in DataBindingUtil's default component and delegate to
 * the longer ones.
 */
package com.briteto.pdfreader.pdfviewer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.briteto.pdfreader.pdfviewer.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;

public abstract class ActivityMainV3Binding extends ViewDataBinding {
  @NonNull
  public final FrameLayout banner;

  /**
   * Nullable because it is set only when the included view was found during binding, so callers
   * must null-check it before reaching its views.
   */
  @Nullable
  public final BannerAdsBinding bannerAd;

  @NonNull
  public final BottomNavigationView bottomNav;

  @NonNull
  public final TextView btnGrant;

  @NonNull
  public final TextView btnGrantMain;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final CardView cvPickFile;

  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final CardView fab;

  @NonNull
  public final FrameLayout flBottomNav;

  @NonNull
  public final FrameLayout frameTab;

  /**
   * Follows the same rule as bannerAd: this nested binding stays null when its included view was
   * not found.
   */
  @Nullable
  public final HomeToolbarBinding homeToolbar;

  @NonNull
  public final ImageView imgClosePermission;

  @NonNull
  public final ImageView imgPer;

  @NonNull
  public final ImageView imgPerMain;

  @NonNull
  public final LinearLayout layoutPickFile;

  @NonNull
  public final LinearLayout layoutScanLoading;

  @NonNull
  public final RelativeLayout lnlPermission;

  @NonNull
  public final LinearLayout lnlPermissionMain;

  @NonNull
  public final NavigationView navView;

  @NonNull
  public final SwipeRefreshLayout swiperefresh;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final TextView tvDesPer;

  @NonNull
  public final TextView tvLater;

  @NonNull
  public final TextView tvVersion;

  @NonNull
  public final View view;

  @NonNull
  public final View viewFavorite;

  @NonNull
  public final ViewPager viewPager;

  /**
   * Stores each reference unchanged. The long positional list holds many views of the same type
   * (TextView, FrameLayout, ImageView), so an argument out of order still compiles but binds the
   * wrong view; the order must match the one the subclass passes.
   */
  protected ActivityMainV3Binding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout banner, BannerAdsBinding bannerAd, BottomNavigationView bottomNav,
      TextView btnGrant, TextView btnGrantMain, FrameLayout container, CardView cvPickFile,
      DrawerLayout drawerLayout, CardView fab, FrameLayout flBottomNav, FrameLayout frameTab,
      HomeToolbarBinding homeToolbar, ImageView imgClosePermission, ImageView imgPer,
      ImageView imgPerMain, LinearLayout layoutPickFile, LinearLayout layoutScanLoading,
      RelativeLayout lnlPermission, LinearLayout lnlPermissionMain, NavigationView navView,
      SwipeRefreshLayout swiperefresh, TabLayout tabLayout, TextView tvDesPer, TextView tvLater,
      TextView tvVersion, View view, View viewFavorite, ViewPager viewPager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.banner = banner;
    this.bannerAd = bannerAd;
    this.bottomNav = bottomNav;
    this.btnGrant = btnGrant;
    this.btnGrantMain = btnGrantMain;
    this.container = container;
    this.cvPickFile = cvPickFile;
    this.drawerLayout = drawerLayout;
    this.fab = fab;
    this.flBottomNav = flBottomNav;
    this.frameTab = frameTab;
    this.homeToolbar = homeToolbar;
    this.imgClosePermission = imgClosePermission;
    this.imgPer = imgPer;
    this.imgPerMain = imgPerMain;
    this.layoutPickFile = layoutPickFile;
    this.layoutScanLoading = layoutScanLoading;
    this.lnlPermission = lnlPermission;
    this.lnlPermissionMain = lnlPermissionMain;
    this.navView = navView;
    this.swiperefresh = swiperefresh;
    this.tabLayout = tabLayout;
    this.tvDesPer = tvDesPer;
    this.tvLater = tvLater;
    this.tvVersion = tvVersion;
    this.view = view;
    this.viewFavorite = viewFavorite;
    this.viewPager = viewPager;
  }

  @NonNull
  public static ActivityMainV3Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default component. The three-argument form lets the caller choose the
    // parent that supplies layout parameters and whether the view is attached to it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityMainV3Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates R.layout.activity_main_v3 through ViewDataBinding, which also builds and returns
    // the binding for the new tree.
    return ViewDataBinding.<ActivityMainV3Binding>inflateInternal(inflater, R.layout.activity_main_v3, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityMainV3Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityMainV3Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent, the root view's layout parameters are not resolved and the view is not
    // attached. The caller must add binding.getRoot() to a hierarchy itself.
    return ViewDataBinding.<ActivityMainV3Binding>inflateInternal(inflater, R.layout.activity_main_v3, null, false, component);
  }

  public static ActivityMainV3Binding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityMainV3Binding bind(@NonNull View view, @Nullable Object component) {
    // Wraps a view already inflated from activity_main_v3; the cast expects that layout's binding
    // type to come back.
    return (ActivityMainV3Binding)bind(component, view, R.layout.activity_main_v3);
  }
}
