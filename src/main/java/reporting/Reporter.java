package reporting;

import android.graphics.Bitmap;

import callbacks.ResultCallback;

/** Told when a reported task finishes, when its report is sent (zba), and of each bitmap it yields. */
public interface Reporter {
    void onFinish();

    void zba();

    void onBitmap(Bitmap bitmap, ResultCallback callback);
}
