/*
 * Kotlin one-argument callback that takes a Bitmap and shows it in a fixed ImageView through
 * ThumbnailLoaderKt.loadBitmapInto, using the stored context. It returns Unit, and both action
 * codes do the same thing.
 */
package app.editor;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class BitmapIntoViewCallback implements Function1 {
    public final Context context;
    public final int actionId;
    public final ImageView target;

    public BitmapIntoViewCallback(Context context, ImageView imageView, int actionId) {
        this.actionId = actionId;
        this.context = context;
        this.target = imageView;
    }

    @Override
    public final Object invoke(Object obj) {
        Unit unit = Unit.INSTANCE;
        Context context = this.context;
        ImageView imageView = this.target;
        // Any argument that is not a Bitmap makes this cast throw ClassCastException. A null
        // argument passes the cast.
        Bitmap bitmap = (Bitmap) obj;
        switch (this.actionId) {
            case 0:
                ThumbnailLoaderKt.loadBitmapInto(context, bitmap, imageView);
                return unit;
            default:
                ThumbnailLoaderKt.loadBitmapInto(context, bitmap, imageView);
                return unit;
        }
    }
}
