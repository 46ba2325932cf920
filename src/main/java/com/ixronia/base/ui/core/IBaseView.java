package com.ixronia.base.ui.core;

/** A screen that a presenter drives: it shows and hides its loading state and shows errors. */
public interface IBaseView {
    void showLoading();

    void hideLoading();

    default void showError(Throwable throwable) {
    }
}
