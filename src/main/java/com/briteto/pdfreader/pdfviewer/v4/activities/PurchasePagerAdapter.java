/*
 * Backs a four-page pager in which every page is a new PurchaseFragment with no arguments, so
 * pages differ only by what the fragment itself does.
 */
package com.briteto.pdfreader.pdfviewer.v4.activities;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

public final class PurchasePagerAdapter extends FragmentPagerAdapter {

    public PurchasePagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public final int getCount() {
        return 4;
    }

    @Override
    public final Fragment getItem(int position) {
        return new V4PurchaseBlueActivity.PurchaseFragment();
    }
}
