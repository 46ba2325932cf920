package callback;

/**
 * Outcome of a server conversion request (TaskHolder kinds 8 and 23): keeps the converted result or
 * the failure message and hands each on to the listener set with {@link #setListener}.
 */
public class ResultCallback {
    public interface Listener {
        void onSuccess(Object result);

        void onFailed(String message);
    }

    private Listener listener;
    private Object result;
    private String error;

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public Object getResult() {
        return result;
    }

    public String getError() {
        return error;
    }

    public void onSuccess(Object result) {
        this.result = result;
        this.error = null;
        if (listener != null) {
            listener.onSuccess(result);
        }
    }

    public void onFailed(String message) {
        this.error = message;
        if (listener != null) {
            listener.onFailed(message);
        }
    }
}
