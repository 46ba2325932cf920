package com.google.android.material.tabs;

/**
 * The app's class (not part of Material): reaches the package-private TabLayout members that
 * app.panel.TabIndicatorLayout, which draws a TabLayout's selection indicator, reads and sets.
 */
public final class TabLayoutFields {
    private TabLayoutFields() {
    }

    public static int indicatorPosition(TabLayout tabLayout) {
        return tabLayout.indicatorPosition;
    }

    public static void setIndicatorPosition(TabLayout tabLayout, int position) {
        tabLayout.indicatorPosition = position;
    }

    public static androidx.viewpager.widget.ViewPager viewPager(TabLayout tabLayout) {
        return tabLayout.viewPager;
    }

    public static void setTabGravity(TabLayout tabLayout, int gravity) {
        tabLayout.tabGravity = gravity;
    }

    public static void updateTabViews(TabLayout tabLayout, boolean requestLayout) {
        tabLayout.updateTabViews(requestLayout);
    }
}
