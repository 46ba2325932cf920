/*
 * Implements the loading and error callbacks as no-ops, and INSTANCE is one shared view that does
 * nothing.
 */
package com.briteto.pdfreader.pdfviewer.tools.presenter;

import com.ixronia.base.ui.core.IBaseView;

public interface EmptyView extends IBaseView {
    EmptyView INSTANCE = new EmptyView() {
    };

    @Override
    default void showLoading() {

    }

    @Override
    default void showError(Throwable throwable) {

    }

    @Override
    default void hideLoading() {

    }
}
