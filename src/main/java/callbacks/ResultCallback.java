package callbacks;

/** Receives the result of a bitmap task, or the error that ended it. */
public interface ResultCallback {
    void onResult(Object result);

    void onError(Throwable error);
}
