package app.pdf.editor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.RectF;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

/**
 * The page view's store of drawn signatures (PNG files under files/signatures, newest last) and
 * its helpers that size signature and image bitmaps for a page rectangle.
 */
public final class SignatureFileStore {
    /** A signature bitmap is 2 pixels per page unit, between 64 and 1024 pixels a side. */
    public static final float PIXELS_PER_UNIT = 2.0F;

    public final Context context;

    public SignatureFileStore(Context context) {
        this.context = context;
    }

    public static Point sizeFor(RectF rect) {
        if (rect == null || rect.width() <= 0.0F || rect.height() <= 0.0F) {
            return new Point(600, 200);
        }
        float width = rect.width() * PIXELS_PER_UNIT;
        float height = rect.height() * PIXELS_PER_UNIT;
        float scale = Math.min(1.0F, 1024.0F / Math.max(width, height));
        return new Point(Math.max(1, (int) (width * scale)), Math.max(1, (int) (height * scale)));
    }

    public static Point fitSize(RectF rect) {
        Point size = sizeFor(rect);
        return new Point(Math.max(64, size.x), Math.max(64, size.y));
    }

    /** Scales the bitmap to fit inside size, keeping its aspect ratio. */
    public static Bitmap scaleBitmap(Bitmap bitmap, Point size) {
        Point fitted = PdfPageView.fitSize(new PointF(bitmap.getWidth(), bitmap.getHeight()), size);
        if (fitted.x <= 0 || fitted.y <= 0 || (fitted.x == bitmap.getWidth() && fitted.y == bitmap.getHeight())) {
            return bitmap;
        }
        return Bitmap.createScaledBitmap(bitmap, fitted.x, fitted.y, true);
    }

    public final File directory() {
        return new File(context.getFilesDir(), "signatures");
    }

    public final File[] listSavedSignatures() {
        File[] files = directory().listFiles((dir, name) -> name.endsWith(".png"));
        if (files == null) {
            return new File[0];
        }
        Arrays.sort(files);
        return files;
    }

    /** Keeps the signature for reuse; false when it could not be written. */
    public final boolean saveSignature(Bitmap bitmap) {
        File directory = directory();
        if (!directory.isDirectory() && !directory.mkdirs()) {
            return false;
        }
        File file = new File(directory, "signature_" + System.currentTimeMillis() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            return false;
        }
    }

    /** The pixel size of the image at uri, or 0 x 0 when it cannot be read. */
    public final Point readBounds(Uri uri) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            BitmapFactory.decodeStream(in, null, options);
        }
        return new Point(Math.max(0, options.outWidth), Math.max(0, options.outHeight));
    }

    /** The image at uri, decoded no larger than it needs to be for rect. */
    public final Bitmap loadScaled(Uri uri, RectF rect) throws IOException {
        Point bounds = readBounds(uri);
        Point target = sizeFor(rect);
        int sample = 1;
        while (bounds.x / (sample * 2) >= target.x && bounds.y / (sample * 2) >= target.y) {
            sample *= 2;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap bitmap;
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            bitmap = BitmapFactory.decodeStream(in, null, options);
        }
        return bitmap == null ? null : scaleBitmap(bitmap, target);
    }
}
