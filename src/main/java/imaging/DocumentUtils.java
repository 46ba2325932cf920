package imaging;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.RectF;

import com.caverock.androidsvg.SVG;
import com.caverock.androidsvg.SVGParseException;

import java.io.ByteArrayInputStream;

/**
 * Decodes the images embedded in a document to a bitmap of the requested size. Returns null when
 * the data can't be decoded.
 */
public abstract class DocumentUtils {

    /** Draws SVG data stretched over a width by height bitmap. */
    public static Bitmap decodeSvg(byte[] bytes, int width, int height, Bitmap.Config config) {
        try {
            SVG svg = SVG.getFromInputStream(new ByteArrayInputStream(bytes));
            Bitmap bitmap = Bitmap.createBitmap(width, height, config);
            svg.renderToCanvas(new Canvas(bitmap), new RectF(0.0f, 0.0f, width, height));
            return bitmap;
        } catch (SVGParseException e) {
            return null;
        }
    }

    /**
     * Decodes raster data, sampled down to no less than the requested size, and scales it to
     * exactly width by height.
     */
    public static Bitmap decodeBitmap(byte[] bytes, int width, int height, Bitmap.Config config) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
        int sampleSize = 1;
        while (options.outWidth / (sampleSize * 2) >= width && options.outHeight / (sampleSize * 2) >= height) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        options.inPreferredConfig = config;
        Bitmap decoded = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
        if (decoded == null || (decoded.getWidth() == width && decoded.getHeight() == height)) {
            return decoded;
        }
        return Bitmap.createScaledBitmap(decoded, width, height, true);
    }
}
