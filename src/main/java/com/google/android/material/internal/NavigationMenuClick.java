package com.google.android.material.internal;

import androidx.appcompat.view.menu.MenuItemImpl;

/**
 * The app's reach into NavigationMenuPresenter (not part of Material): a tapped drawer row
 * (ActionClickListener kind 10) runs its item through the presenter's own menu.
 */
public final class NavigationMenuClick {
    private NavigationMenuClick() {
    }

    public static boolean performItemAction(NavigationMenuPresenter presenter, MenuItemImpl item) {
        return presenter.menu.performItemAction(item, presenter, 0);
    }
}
