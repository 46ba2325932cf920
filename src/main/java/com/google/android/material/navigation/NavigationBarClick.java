package com.google.android.material.navigation;

import android.view.MenuItem;

/**
 * The app's reach into NavigationBarMenuView (not part of Material): a tapped bar item
 * (ActionClickListener kind 11) runs through the bar's own menu.
 */
public final class NavigationBarClick {
    private NavigationBarClick() {
    }

    public static boolean performItemAction(NavigationBarMenuView menuView, MenuItem item) {
        return menuView.getMenu().performItemAction(item, 0);
    }
}
