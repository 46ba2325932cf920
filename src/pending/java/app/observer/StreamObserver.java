package app.observer;

public interface StreamObserver {
    void onSubscribe(TemplateFileHelper disposable);

    void onComplete();

    void onError(Throwable e);

    void onNext(Object t);
}
