package result;

/** Takes what a picker answered, such as the folder Uri of a document tree pick (null when cancelled). */
public interface PickResultCallback {
    void onPickResult(Object result);
}
