/*
 * Base presenter that ties RxJava subscriptions to the view lifecycle. Observers built by
 * createSingleObserver register their subscriptions in a shared CompositeDisposable, and detaching
 * the view disposes them. Results and failures reach the callback only while a view is attached,
 * and failures are replaced by a default value.
 */
package com.briteto.pdfreader.pdfviewer.cloud.presenter;

import androidx.core.util.Consumer;

import com.ixronia.base.ui.BasePresenter;
import com.ixronia.base.ui.core.IBaseView;

import io.reactivex.rxjava3.core.SingleObserver;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;

public abstract class BaseRxPresenter<V extends IBaseView> extends BasePresenter<V> {

	private static final String TAG = "RxPresenter";
	private CompositeDisposable compositeDisposable;

	@Override
	public void detachView() {
		super.detachView();
		dispose();
	}

	public void dispose() {
		if (compositeDisposable != null) {
			compositeDisposable.dispose();
			compositeDisposable = null;
		}
	}

	public CompositeDisposable getCompositeDisposable() {
		// Recreated after dispose, so the presenter can subscribe again after reattaching.
		if (compositeDisposable == null || compositeDisposable.isDisposed())
			compositeDisposable = new CompositeDisposable();
		return compositeDisposable;
	}

	/**
	 * Does nothing here; subclasses can override it to record failures.
	 */
	protected void logError(String tag, Throwable error) {

	}

	protected <T> SingleObserver<T> createSingleObserver(String name, T defaultValue, Consumer<T> callback) {
		return new SingleObserver<T>() {
			@Override
			public void onSubscribe(Disposable d) {
				getCompositeDisposable().add(d);
			}

			@Override
			public void onSuccess(T t) {
				if (isViewAttached()) acceptData(callback, t);
			}

			@Override
			public void onError(Throwable e) {
				logError(name, e);
				if (isViewAttached()) acceptData(callback, defaultValue);
			}
		};
	}

	protected <T> void acceptData(Consumer<T> callback, T data) {
		if (callback != null) callback.accept(data);
	}

}
