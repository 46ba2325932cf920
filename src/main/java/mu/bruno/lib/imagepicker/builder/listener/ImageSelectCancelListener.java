/*
 * Single-method callback, taking no arguments, for a cancelled image selection.
 */
package mu.bruno.lib.imagepicker.builder.listener;

public interface ImageSelectCancelListener {
    void onImageSelectCancel();
}
