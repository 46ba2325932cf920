package chat;

/**
 * Receives the outcome of an AI task request: the response body on success, or the error text.
 */
public interface ChatCallback {
    void onSuccess(Object body);

    void onError(String message);
}
