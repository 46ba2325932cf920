/*
 * Supplies three onboarding pages, each a new OnboardPageFragment told its index through the
 * v4_fragment_onboard_pos argument.
 */
package com.briteto.pdfreader.pdfviewer.v4.activities;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

public final class OnboardPagerAdapter extends FragmentPagerAdapter {
    public OnboardPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public final int getCount() {
        return 3;
    }

    @Override
    public final Fragment getItem(int position) {
        // FragmentPagerAdapter calls getItem only when no fragment for the position exists yet, so
        // each page gets its argument once.
        Fragment fragment = new V4OnboardActivity.OnboardPageFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("v4_fragment_onboard_pos", position);
        fragment.setArguments(bundle);
        return fragment;
    }
}
