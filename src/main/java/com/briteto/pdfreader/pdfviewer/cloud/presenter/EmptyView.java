/*
 * View with no-op loading and error callbacks, plus a shared INSTANCE for presenters needing one.
 */
package com.briteto.pdfreader.pdfviewer.cloud.presenter;

import com.ixronia.base.ui.core.IBaseView;

public interface EmptyView extends IBaseView {
	
	EmptyView INSTANCE = new EmptyView() {};

	@Override
	default void hideLoading() {
	}

	@Override
	default void showError(Throwable t) {
	}

	@Override
	default void showLoading() {
	}
	
}
