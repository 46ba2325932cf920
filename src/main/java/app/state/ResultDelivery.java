package app.state;

import callback.ResultCallback;

/** Delivers a task's outcome to the ResultCallback it was made with (TaskHolder kind 23). */
public final class ResultDelivery {
    public final ResultCallback callback;

    public ResultDelivery(ResultCallback callback) {
        this.callback = callback;
    }

    public void deliver(Object result, Throwable error) {
        if (error != null) {
            callback.onFailed(String.valueOf(error.getMessage()));
        } else {
            callback.onSuccess(result);
        }
    }
}
