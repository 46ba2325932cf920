package com.ixronia.base.ui.binding;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.ixronia.base.ui.transition.FragmentTransition;

import animation.FragmentAnimationHost;

/**
 * Fragment changes inside one container of one FragmentManager: replace the shown fragment, push
 * one onto the back stack, pop, or clear the stack.
 */
public final class ExtraTransaction {
    public final FragmentManager manager;
    private final int containerId;

    public ExtraTransaction(FragmentManager manager, int containerId) {
        this.manager = manager;
        this.containerId = containerId;
    }

    public void replaceFragment(Fragment fragment) {
        replaceFragment(fragment, null);
    }

    public void replaceFragment(Fragment fragment, FragmentTransition transition) {
        FragmentTransaction transaction = manager.beginTransaction();
        if (transition != null) transition.apply(transaction);
        transaction.replace(containerId, fragment).commit();
    }

    /** Replaces the shown fragment, with the transition that animation sets on the transaction. */
    public void showFragment(Fragment fragment, FragmentAnimationHost animation) {
        androidx.fragment.app.FragmentTransactionHelper transaction = new androidx.fragment.app.FragmentTransactionHelper(manager);
        animation.attachAnimation(transaction);
        transaction.replace(containerId, fragment, fragment.getClass().getName());
        transaction.commit(true, false);
    }

    public void addFragmentToStack(Fragment fragment, FragmentTransition transition) {
        FragmentTransaction transaction = manager.beginTransaction();
        if (transition != null) transition.apply(transaction);
        transaction.replace(containerId, fragment).addToBackStack(fragment.getClass().getName()).commit();
    }

    public void popFragment() {
        manager.popBackStack();
    }

    public int getBackStackCount() {
        return manager.getBackStackEntryCount();
    }

    public void clearBackStack() {
        if (manager.getBackStackEntryCount() > 0) {
            manager.popBackStack(manager.getBackStackEntryAt(0).getId(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
    }
}
