package com.ixronia.base.ui.binding;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewbinding.ViewBinding;

import com.ixronia.base.ui.core.IBaseView;
import com.ixronia.base.ui.utils.KeyboardManager;

/**
 * A fragment whose view is the binding of getBindingClass, inflated through the binding's static
 * inflate(LayoutInflater, ViewGroup, boolean). It is also the view of its presenters, and moves
 * between fragments with the transactions below: its own container (extraTransaction), its child
 * container getContainerId (childExtraTransaction), or its parent's child container
 * (parentExtraTransaction).
 */
public abstract class BaseBindingFragment<B extends ViewBinding> extends Fragment implements IBaseView {
    public B binding;

    public abstract Class<B> getBindingClass();

    /** The container of the child fragments; 0 when this fragment has none. */
    protected int getContainerId() {
        return 0;
    }

    @SuppressWarnings("unchecked")
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        try {
            binding = (B) getBindingClass()
                    .getMethod("inflate", LayoutInflater.class, ViewGroup.class, boolean.class)
                    .invoke(null, inflater, container, false);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot inflate " + getBindingClass().getName(), e);
        }
        return binding.getRoot();
    }

    public ExtraTransaction extraTransaction() {
        return new ExtraTransaction(getParentFragmentManager(), getId());
    }

    public ExtraTransaction childExtraTransaction() {
        return new ExtraTransaction(getChildFragmentManager(), getContainerId());
    }

    public ExtraTransaction parentExtraTransaction() {
        Fragment parent = getParentFragment();
        if (parent instanceof BaseBindingFragment) {
            return ((BaseBindingFragment<?>) parent).childExtraTransaction();
        }
        return extraTransaction();
    }

    /** The soft keyboard of the host activity's window. */
    public KeyboardManager keyboardManager() {
        return new KeyboardManager(requireActivity());
    }

    /** Goes back as the system back button would. */
    public void requestBackPress() {
        requireActivity().getOnBackPressedDispatcher().onBackPressed();
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {
    }

    @Override
    public void showError(Throwable throwable) {
        if (getContext() != null && throwable != null && throwable.getMessage() != null) {
            Toast.makeText(getContext(), throwable.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }
}
