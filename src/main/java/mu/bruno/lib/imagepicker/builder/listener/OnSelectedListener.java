/*
 * Single-method callback that receives one selected Uri.
 */
package mu.bruno.lib.imagepicker.builder.listener;

import android.net.Uri;

public interface OnSelectedListener {
    void onSelected(Uri uri);
}
