package com.ixronia.base.ui.transition;

import androidx.fragment.app.FragmentTransaction;

/** The animation a fragment transaction runs: one of FragmentTransaction's TRANSIT_* values. */
public final class FragmentTransition {
    public final int transit;

    public FragmentTransition(int transit) {
        this.transit = transit;
    }

    public void apply(FragmentTransaction transaction) {
        transaction.setTransition(transit);
    }
}
