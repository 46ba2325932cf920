package com.ixronia.base.ui.transition;

/** Builds the transition for a fragment change from a FragmentTransaction.TRANSIT_* value. */
public final class FragmentTransitionFactory {
    private FragmentTransitionFactory() {
    }

    public static FragmentTransition createTransition(int transit) {
        return new FragmentTransition(transit);
    }
}
