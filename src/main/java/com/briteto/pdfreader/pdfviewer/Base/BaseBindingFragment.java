package com.briteto.pdfreader.pdfviewer.Base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

/**
 * Base of the home, recent, tools and search tabs: inflates the data-binding layout of
 * getLayoutId(), takes the activity-scoped view model of getViewModel() unless the subclass set one
 * first, then runs initView and initData. updateData is called by the host when the files change.
 */
public abstract class BaseBindingFragment<B extends ViewDataBinding, VM extends ViewModel> extends Fragment {
    public B binding;
    public VM viewModel;

    public abstract int getLayoutId();

    protected abstract Class<VM> getViewModel();

    protected abstract void initView(View view, Bundle savedInstanceState);

    protected abstract void initData();

    public abstract void updateData();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, getLayoutId(), container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (viewModel == null) {
            viewModel = new ViewModelProvider(requireActivity()).get(getViewModel());
        }
        initView(view, savedInstanceState);
        initData();
    }
}
