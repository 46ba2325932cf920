// Stand-in for ML Kit bundled text recognition's input frame (com.google.mlkit:text-recognition, not served):
// NV21 bytes, the timestamp in microseconds, the frame size and the EXIF-style orientation (1..4).

package image;

import com.google.android.gms.internal.mlkit_vision_text_bundled_common.zbcr;

public final class ImageInput {
    public final byte[] data;
    public final long timestampMicros;
    public final zbcr size;
    public final int orientation;

    public ImageInput(byte[] data, long timestampMicros, zbcr size, int orientation) {
        this.data = data;
        this.timestampMicros = timestampMicros;
        this.size = size;
        this.orientation = orientation;
    }
}
