package com.ixronia.base.ui;

import com.ixronia.base.ui.core.IBaseView;

/**
 * Holds the view a presenter reports to between attachView and detachView. The loading calls reach
 * the view only while one is attached.
 */
public abstract class BasePresenter<V extends IBaseView> {
    private V view;

    public void attachView(V view) {
        this.view = view;
    }

    public void detachView() {
        this.view = null;
    }

    public boolean isViewAttached() {
        return view != null;
    }

    public V getView() {
        return view;
    }

    protected void showLoading() {
        if (view != null) view.showLoading();
    }

    protected void hideLoading() {
        if (view != null) view.hideLoading();
    }
}
