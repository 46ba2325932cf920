/*
 * Auth screen view: receives request failures and server-side form validation errors.
 */
package com.briteto.pdfreader.pdfviewer.cloud.presenter.views;

import com.briteto.pdfreader.pdfviewer.cloud.model.auth.FormError;
import com.ixronia.base.ui.core.IBaseView;

public interface AuthView extends IBaseView {

	void onError(Throwable error);

	void onFormError(FormError error);

}
