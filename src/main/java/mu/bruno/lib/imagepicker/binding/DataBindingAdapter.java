package mu.bruno.lib.imagepicker.binding;

import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/** Binding adapters of the image picker's layouts. */
public final class DataBindingAdapter {
    private DataBindingAdapter() {
    }

    /** Shows the image at uri in the view, loaded off the main thread. */
    public static void loadImage(ImageView imageView, Uri uri) {
        Glide.with(imageView).load(uri).into(imageView);
    }
}
