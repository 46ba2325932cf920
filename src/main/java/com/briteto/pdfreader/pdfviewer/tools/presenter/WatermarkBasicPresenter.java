/*
 * Keeps a folder of watermark images in the app's internal files dir. It lists them newest first,
 * deletes one, loads one as a downscaled bitmap through Glide, and saves a new bitmap as a PNG
 * with a random name. Loading and saving run on io with results on the main thread, and null on
 * failure; listing and deleting run at once on the calling thread.
 */
package com.briteto.pdfreader.pdfviewer.tools.presenter;

import android.graphics.Bitmap;

import androidx.core.util.Consumer;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.briteto.pdfreader.pdfviewer.App;
import com.ixronia.base.ui.core.IBaseView;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.stream.Collectors;

public class WatermarkBasicPresenter extends BaseRxPresenter<IBaseView> {
    /**
     * Sorted by lastModified, newest first, so the most recently saved watermark heads the list.
     */
    public List<String> getWatermarkPaths() {
        return Arrays.stream(getFolder().listFiles())
                .sorted((a, b) -> Long.compare(b.lastModified(), a.lastModified()))
                .map(File::getAbsolutePath).collect(Collectors.toList());
    }

    /**
     * Does nothing when the file is already gone.
     */
    public void removeWatermark(String path) {
        File file = new File(path);
        if (file.exists()) {
            file.delete();
        }
    }

    public void getWatermarkBitmap(String path, Consumer<Bitmap> onSuccess) {
        getWatermarkRx(path)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(createSingleObserver("getWatermark", null, onSuccess));
    }

    public void addWatermarkBitmap(Bitmap bitmap, Consumer<String> onSuccess) {
        addWatermarkRx(bitmap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(createSingleObserver("saveWatermark", null, onSuccess));
    }

    private Single<Bitmap> getWatermarkRx(String path) {
        // The disk cache is off, so a file changed at the same path is decoded again.
        // override(256) asks Glide for a 256 target size, and the blocking submit().get() is why
        // this sits inside fromCallable on the io scheduler.
        return Single.fromCallable(() -> Glide.with(App.getMyApp()).asBitmap().diskCacheStrategy(DiskCacheStrategy.NONE).override(256).load(path).submit().get());
    }

    private Single<String> addWatermarkRx(Bitmap bitmap) {
        // Checked when the method is called, before subscribing; the error goes to the observer's
        // onError, so the caller receives null.
        if (bitmap == null || bitmap.isRecycled()) {
            return Single.error(new RuntimeException("bitmap is null or recycled"));
        }
        return Single.fromCallable(() -> {
            File file = new File(getFolder(), UUID.randomUUID().toString() + ".png");
            String path = file.getAbsolutePath();
            try (FileOutputStream out = new FileOutputStream(file)) {
                // PNG is lossless, so the quality value has no effect and any transparency is
                // kept.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                out.flush();
            }
            // After a successful write the bitmap is recycled here, so the caller must not use it
            // again.
            bitmap.recycle();
            return path;
        });
    }

    private File getFolder() {
        // A "watermark-basic" folder under getFilesDir, created when first needed.
        File file = new File(App.getMyApp().getFilesDir(), "watermark-basic");
        if (!file.exists()) {
            file.mkdirs();
        }
        return file;
    }
}
