/*
 * Single-method callback that receives the Throwable from a failed operation.
 */
package mu.bruno.lib.imagepicker.builder.listener;

public interface OnErrorListener {
    void onError(Throwable e);
}
