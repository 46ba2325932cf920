/*
 * Base for presenters that run RxJava Single work. Every subscription is added to a
 * CompositeDisposable that is created when first needed and disposed when the view detaches. The
 * shared observer hands either the result or a fallback value to one callback, and only while the
 * view is still attached.
 */
package com.briteto.pdfreader.pdfviewer.tools.presenter;

import android.util.Log;

import androidx.core.util.Consumer;

import com.ixronia.base.ui.BasePresenter;
import com.ixronia.base.ui.core.IBaseView;

import io.reactivex.rxjava3.core.SingleObserver;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;

public abstract class BaseRxPresenter<V extends IBaseView> extends BasePresenter<V> {
    private static final String TAG = "RxPresenter";

    /**
     * Created lazily by getCompositeDisposable and reset to null by dispose().
     */
    private CompositeDisposable compositeDisposable;
    @Override
    public void detachView() {
        super.detachView();
        // Cancels work still running, so no result reaches a view that is gone.
        dispose();
    }

    public void dispose() {
        if (compositeDisposable != null) {
            compositeDisposable.dispose();
            compositeDisposable = null;
        }
    }

    public CompositeDisposable getCompositeDisposable() {
        // A disposed CompositeDisposable disposes anything added to it at once, so a new one is
        // created to let later work run after an earlier dispose.
        if (compositeDisposable == null || compositeDisposable.isDisposed()) {
            compositeDisposable = new CompositeDisposable();
        }
        return compositeDisposable;
    }

    /**
     * On error the failure is logged under `from`, and valueIfError is then passed to the same
     * onSuccess consumer, so callers get a fallback value such as null instead of an exception.
     */
    protected <T> SingleObserver<T> createSingleObserver(String from, T valueIfError, Consumer<T> onSuccess) {
        return new SingleObserver<T>() {
            @Override
            public void onSubscribe(Disposable d) {
                getCompositeDisposable().add(d);
            }

            @Override
            public void onSuccess(T t) {
                // Results that arrive after detachView are dropped here.
                if (isViewAttached()) {
                    acceptData(onSuccess, t);
                }
            }

            @Override
            public void onError(Throwable e) {
                logError(from, e);
                if (isViewAttached()) {
                    acceptData(onSuccess, valueIfError);
                }
            }
        };
    }

    protected <T> void acceptData(Consumer<T> consumer, T data) {
        if (consumer != null) {
            consumer.accept(data);
        }
    }

    protected void logError(String tag, Throwable throwable) {
        Log.e(TAG, "Operation failed: " + tag, throwable);
    }
}
