package picker;

/**
 * Receives the result of a picker, such as the Uri of a chosen save location.
 */
public interface UriResultCallback {
    void onResult(Object value);
}
