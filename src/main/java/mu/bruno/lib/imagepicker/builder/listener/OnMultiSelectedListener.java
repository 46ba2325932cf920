/*
 * Callback for multi-selection, with one method for camera clicks and one that receives the chosen
 * Uri list.
 */
package mu.bruno.lib.imagepicker.builder.listener;

import android.net.Uri;

import java.util.List;

public interface OnMultiSelectedListener {
    void onCameraClick();

    void onSelected(List<? extends Uri> uriList);
}
